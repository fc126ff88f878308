// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.doubleclick, 19.x), which no
// registry serves: a banner view. loadAd takes the first of the set sizes, shows a plain placeholder
// of that size (a grey box labelled with the ad unit and the request's custom targeting, one
// key=value a line) and reports loaded to its AdListener.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes = new AdSize[0];
    private AdSize loadedSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length == 0) throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        this.adSizes = adSizes.clone();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on PublisherAdView.");
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (adSizes.length == 0 || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) return;
        // A slot with several sizes always gets the first one here, where the SDK may fill it with
        // any of the sizes set.
        loadedSize = adSizes[0];
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        StringBuilder label = new StringBuilder(adUnitId);
        request.customTargeting.forEach((key, value) -> label.append('\n').append(key).append('=').append(value));
        placeholder.setText(label);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestLayout();
        // Loaded is reported on a later main-loop turn with no request sent, so onAdFailedToLoad
        // is never called here, unlike the SDK, which reports network and no-fill failures through
        // it.
        main.post(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (loadedSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(loadedSize.getWidth() * density), widthMeasureSpec);
        int height = resolveSize(Math.round(loadedSize.getHeight() * density), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
