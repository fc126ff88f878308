// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, 19.x), which no registry
// serves: loads unified native ads. loadAd answers on the main thread with a plain placeholder ad:
// its headline is the ad unit and the request's custom targeting, one key=value a line (as the
// banner's label), its icon and main image grey boxes, and it has no call to action. A request
// without an ad unit fails as an invalid request (error code 1).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        StringBuilder headline = new StringBuilder(adUnitId);
        Bundle targeting = request.getCustomTargeting();
        for (String key : targeting.keySet()) headline.append('\n').append(key).append('=').append(targeting.getString(key));
        main.post(() -> {
            if (adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(1);
            } else if (nativeAdListener != null) {
                ColorDrawable image = new ColorDrawable(Color.LTGRAY);
                nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(headline.toString(), null, new NativeAd.Image(new ColorDrawable(Color.GRAY)), () -> image));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
