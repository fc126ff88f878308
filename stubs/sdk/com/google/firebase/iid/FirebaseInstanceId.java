// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry serves: the push
// token of this installation, made from random bytes on first use and kept in the app's
// SharedPreferences. A newly made token is delivered (action com.google.firebase.messaging.NEW_TOKEN)
// to the service that the manifest declares for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final Application app;
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Application app) {
        this.app = app;
        prefs = app.getSharedPreferences("firebase_iid", Application.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        // One instance per running application (a test host starts a new one for each test).
        Application app = ActivityThread.currentApplication();
        if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.call(Runnable::run, () -> new InstanceIdResult(token()));
    }

    private synchronized String token() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = random(8) + ":" + random(96);
            prefs.edit().putString("token", token).apply();
            deliverNewToken(token);
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private void deliverNewToken(String token) {
        Intent probe = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(probe, 0);
        if (services.isEmpty()) return;
        ServiceInfo service = services.get(0).serviceInfo;
        try {
            app.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                    .setClassName(service.packageName, service.name)
                    .putExtra("token", token));
        } catch (RuntimeException e) {
            Log.w("FirebaseInstanceId", "could not deliver the new token to " + service.name, e);
        }
    }
}
