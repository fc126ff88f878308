// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves:
// the service the manifest declares for the action com.google.firebase.MESSAGING_EVENT. Whoever
// delivers (FirebaseInstanceId for a new token, or a test) starts it with an intent, handled one at
// a time on the service's own worker thread:
//   action com.google.firebase.MESSAGING_EVENT, extras = the message (see RemoteMessage), with
//     "message_type" absent or "gcm" -> onMessageReceived, "deleted_messages" -> onDeletedMessages,
//     "send_event" -> onMessageSent(google.message_id), "send_error" -> onSendError(id, error);
//   action com.google.firebase.messaging.NEW_TOKEN, extra "token" -> onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            try {
                handle(intent);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void handle(Intent intent) {
        if (intent == null) return;
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) onNewToken(token);
            return;
        }
        if (!"com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) return;
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String type = extras.getString("message_type", "gcm");
        String msgId = extras.getString("google.message_id");
        switch (type) {
            case "deleted_messages":
                onDeletedMessages();
                break;
            case "send_event":
                onMessageSent(msgId);
                break;
            case "send_error":
                onSendError(msgId, new Exception(extras.getString("error")));
                break;
            default:
                onMessageReceived(new RemoteMessage(extras));
        }
    }
}
