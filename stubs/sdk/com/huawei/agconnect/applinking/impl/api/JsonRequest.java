// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.api;

import com.huawei.hms.analytics.HiAnalyticsInstance;

/** A JSON body to hand to HMS Core, with the analytics instance of the caller. */
public class JsonRequest {
    final String body;
    final HiAnalyticsInstance analytics;

    public JsonRequest(String body, HiAnalyticsInstance analytics) {
        this.body = body;
        this.analytics = analytics;
    }
}
