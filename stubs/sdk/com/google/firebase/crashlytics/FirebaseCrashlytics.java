// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry serves:
// keeps the last custom log lines and, while collection is enabled, records a non-fatal exception
// together with them to the device log (tag FirebaseCrashlytics).
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final int MAX_LOG_LINES = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Deque<String> logs = new ArrayDeque<>();
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void log(String message) {
        if (logs.size() == MAX_LOG_LINES) logs.removeFirst();
        logs.addLast(System.currentTimeMillis() + " " + message);
    }

    public void recordException(Throwable throwable) {
        if (!collectionEnabled) return;
        String recentLogs;
        synchronized (this) {
            recentLogs = String.join("\n", logs);
        }
        Log.w(TAG, "Non-fatal exception; recent logs:\n" + recentLogs, throwable);
    }
}
