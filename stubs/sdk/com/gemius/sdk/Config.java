// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk;

import android.util.Log;

/**
 * SDK-wide settings: the app's name and version, sent with every hit, and whether the SDK writes
 * its warnings. Hits are written to Logcat (tag "Gemius") as the stand-in's record of what was
 * measured; nothing goes over the network.
 */
public final class Config {
    private static volatile boolean loggingEnabled;
    private static volatile String appInfo = "";

    private Config() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setAppInfo(String name, String version) {
        appInfo = name + "/" + version;
    }

    /** For the audience and stream stand-ins: records a hit (always) or a warning (when logging is on). */
    public static void record(boolean hit, String host, String text) {
        if (hit) {
            Log.i("Gemius", "hit " + (host == null ? "(no hit collector host)" : host) + " app=" + appInfo + " " + text);
        } else if (loggingEnabled) {
            Log.w("Gemius", text);
        }
    }
}
