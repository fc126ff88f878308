/*
 * Forwards every Firebase messaging callback to the shared PushManager.handler on the thread that
 * delivered it, turning the Firebase message into the app's own push message type on the way. When
 * no handler has been set yet, each callback is silently dropped by the null-safe call.
 */
package pl.obsalix.msb.messaging.gms

import android.net.Uri
import app.push.PushManager
import app.push.RemoteMessage as PushMessage
import app.push.Notification as PushNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class GMSMessagingService : FirebaseMessagingService() {
    override fun onNewToken(p0: String) {
        PushManager.handler?.onToken(p0)
    }

    override fun onMessageReceived(p0: RemoteMessage) {
        PushManager.handler?.onMessage(
            PushMessage(
                p0.from,
                p0.data,
                p0.notification?.let { notification ->
                    PushNotification(
                        notification.imageUrl, notification.body, notification.title
                    )
                })
        )
    }

    override fun onDeletedMessages() {
        PushManager.handler?.onDeletedMessages()
    }

    override fun onMessageSent(p0: String) {
        PushManager.handler?.onMessageSent(p0)
    }

    override fun onSendError(p0: String, p1: Exception) {
        PushManager.handler?.onSendError(p0, p1)
    }
}
