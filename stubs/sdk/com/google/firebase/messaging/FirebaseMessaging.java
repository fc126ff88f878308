// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves:
// topic subscription. A valid topic name is kept in the app's SharedPreferences as subscribed;
// an invalid one fails the task.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Application app;
    private final SharedPreferences prefs;

    private FirebaseMessaging(Application app) {
        this.app = app;
        prefs = app.getSharedPreferences("firebase_messaging", Application.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        // One instance per running application (a test host starts a new one for each test).
        Application app = ActivityThread.currentApplication();
        if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.call(Runnable::run, () -> {
            String name = topic != null && topic.startsWith("/topics/") ? topic.substring(8) : topic;
            if (name == null || !name.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
                throw new IllegalArgumentException("Invalid topic name: " + topic);
            }
            synchronized (prefs) {
                Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
                topics.add(name);
                prefs.edit().putStringSet("topics", topics).apply();
            }
            return null;
        });
    }
}
