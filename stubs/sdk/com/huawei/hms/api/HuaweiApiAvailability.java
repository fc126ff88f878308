// Stand-in for Huawei HMS base (com.huawei.hms.api.HuaweiApiAvailability), which no registry serves:
// written from the app's calls.
package com.huawei.hms.api;

import android.content.Context;

/**
 * Whether HMS Core is on the device. Here that is a setting: the system property
 * "mobile.services" set to "HMS" (any case) means HMS is there (0, success); otherwise, GMS being
 * the default, it answers 1 (service missing).
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return "HMS".equalsIgnoreCase(System.getProperty("mobile.services", "GMS")) ? 0 : 1;
    }
}
