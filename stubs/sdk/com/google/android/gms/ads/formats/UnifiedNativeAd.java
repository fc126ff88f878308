// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats, 19.x), which no
// registry serves: a loaded native ad's assets, and the listener an AdLoader hands it to.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {
    private final String headline;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final MediaContent mediaContent;

    public UnifiedNativeAd(String headline, String callToAction, NativeAd.Image icon, MediaContent mediaContent) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
