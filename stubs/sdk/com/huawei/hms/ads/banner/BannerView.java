// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads.banner.BannerView), which no registry serves:
// written from the app's calls.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/** A banner slot: loading an ad shows a plain grey placeholder labelled "Reklama". */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd(AdParam param) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Reklama");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        removeAllViews();
    }
}
