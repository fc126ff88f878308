// Stand-in for Huawei HMS Push's AAID (com.huawei.hms.aaid.HmsInstanceId), which no registry serves:
// written from the app's calls.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.huawei.hms.common.ApiException;

import java.security.SecureRandom;
import java.util.List;

/**
 * Push tokens, one per app id and scope, made once from random bytes and kept in
 * SharedPreferences "hms_push" (where HmsMessaging looks for them). A new token is also delivered
 * to the push service the manifest declares (action com.huawei.push.action.MESSAGING_EVENT).
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty (client/app_id in agconnect-services.json)");
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
        String key = "token/" + appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) hex.append(String.format("%02x", b));
            token = hex.toString();
            prefs.edit().putString(key, token).commit();
            deliverNewToken(token);
        }
        return token;
    }

    private void deliverNewToken(String token) {
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) return;
        intent.setClassName(context, services.get(0).serviceInfo.name)
                .putExtra("message_type", "new_token")
                .putExtra("token", token);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // a background app may not start services; the caller still has the returned token
        }
    }
}
