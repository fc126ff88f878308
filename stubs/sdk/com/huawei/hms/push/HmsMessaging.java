// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessaging), which no registry serves:
// written from the app's calls.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;

import java.util.HashSet;
import java.util.Set;

/**
 * Topic subscriptions, kept in SharedPreferences "hms_push". Subscribing needs a token, which
 * HmsInstanceId.getToken stores there; without one it fails with 907122030 (no token).
 */
public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> subscribe(String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
        if (topic == null || topic.isEmpty()) {
            source.setException(new IllegalArgumentException("topic is empty"));
        } else if (!prefs.getAll().keySet().stream().anyMatch(k -> k.startsWith("token/"))) {
            source.setException(new ApiException(907122030, "no token: call HmsInstanceId.getToken first"));
        } else {
            Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
            topics.add(topic);
            prefs.edit().putStringSet("topics", topics).apply();
            source.setResult(null);
        }
        return source.getTask();
    }
}
