// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms.analytics), which no registry serves: written from the app's calls.
package com.huawei.hms.analytics;

import android.content.Context;

/** The analytics instance of the app (the app's files only pass it on). */
public class HiAnalyticsInstance {
    final Context context;

    HiAnalyticsInstance(Context context) {
        this.context = context;
    }
}
