// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms.analytics), which no registry serves: written from the app's calls.
package com.huawei.hms.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The analytics instance of the app: screens and events go to the device log. */
public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";
    final Context context;

    HiAnalyticsInstance(Context context) {
        this.context = context;
    }

    public void setCurrentActivity(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "Current screen: " + screenName + " (" + screenClass + ")");
    }

    public void onEvent(String name, Bundle params) {
        Log.i(TAG, "Event: " + name + (params != null ? " " + params : ""));
    }
}
