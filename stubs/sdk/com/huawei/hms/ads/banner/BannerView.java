// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads.banner.BannerView), which no registry serves:
// written from the app's calls.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * A banner slot: loading an ad shows a plain grey placeholder labelled "Reklama" and reports it
 * loaded to the listener.
 */
public class BannerView extends FrameLayout {
    private BannerAdSize bannerAdSize;
    private String adId;
    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setBannerAdSize(BannerAdSize size) {
        bannerAdSize = size;
    }

    public void setAdId(String id) {
        adId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdParam param) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText(adId != null ? "Reklama\n" + adId : "Reklama");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, bannerAdSize == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams((int) (bannerAdSize.getWidth() * density), (int) (bannerAdSize.getHeight() * density)));
        if (adListener != null) post(adListener::onAdLoaded);
    }

    public void destroy() {
        removeAllViews();
    }
}
