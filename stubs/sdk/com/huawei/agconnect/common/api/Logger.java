// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect.common.api;

import android.util.Log;

/** The SDK's error log, written to Logcat. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
