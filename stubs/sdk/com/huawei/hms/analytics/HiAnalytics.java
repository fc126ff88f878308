// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms.analytics), which no registry serves: written from the app's calls.
package com.huawei.hms.analytics;

import android.content.Context;

/** Entry point: one analytics instance per process. */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    private HiAnalytics() {
    }

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) instance = new HiAnalyticsInstance(context.getApplicationContext());
        return instance;
    }
}
