// Stand-in for Google Analytics for Firebase (com.google.firebase.analytics), which no registry
// serves: for the app's analytics bridge (MobileAnalytics on GMS). Events and screens that pass
// Firebase's naming rules are written to the device log (tag FA); others are dropped with an error.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Names: 1 to 40 letters, digits or underscores, starting with a letter, no reserved prefix. */
    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.e(TAG, "Invalid event name, event dropped: " + name);
            return;
        }
        Log.i(TAG, "Logging event: " + name + (params != null ? " " + params : ""));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (screenName != null && (screenName.isEmpty() || screenName.length() > 100)) {
            Log.e(TAG, "Invalid screen name length, screen dropped: " + screenName);
            return;
        }
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "Setting current screen to: " + screenName + " (" + screenClass + ")");
    }
}
