// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessageService), which no registry serves:
// written from the app's calls.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. Messages and tokens arrive as an Intent with action
 * com.huawei.push.action.MESSAGING_EVENT (how a caller delivers them to the service the manifest
 * declares) and the extra "message_type":
 * "received" (extras "from" and the Bundle "data"), "new_token" ("token"), "sent" ("message_id"),
 * "send_error" ("message_id", "error"), "deleted".
 */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.huawei.push.action.MESSAGING_EVENT".equals(intent.getAction())) {
            String type = intent.getStringExtra("message_type");
            String msgId = intent.getStringExtra("message_id");
            if ("received".equals(type)) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if ("new_token".equals(type)) {
                onNewToken(intent.getStringExtra("token"));
            } else if ("sent".equals(type)) {
                onMessageSent(msgId);
            } else if ("send_error".equals(type)) {
                onSendError(msgId, new Exception(intent.getStringExtra("error")));
            } else if ("deleted".equals(type)) {
                onDeletedMessages();
            }
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }
}
