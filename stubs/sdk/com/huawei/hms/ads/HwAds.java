// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads), which no registry serves: written from the app's calls.
package com.huawei.hms.ads;

import android.content.Context;

/** Ads SDK set-up. The placeholder banners need no SDK state, so there is nothing to prepare. */
public class HwAds {
    private HwAds() {
    }

    public static void init(Context context) {
    }
}
