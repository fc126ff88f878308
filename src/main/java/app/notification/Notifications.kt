/*
 * Sets up the app's single notification channel and derives the analytics values that describe a
 * push message. The channel is created at most once, and its importance comes from the push
 * preference at that moment. The event values come from the message's notification part when
 * present, otherwise from its data map.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.analytics.events.NotificationEventValues
import app.push.RemoteMessage as PushMessage
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R

/**
 * Vibration timing in milliseconds, used both by the channel and by every notification built in
 * PushService; Android reads it as alternating off and on durations, starting with a delay.
 */
val vibrationPattern = longArrayOf(100, 500, 500)

fun Context.createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManagerCompat.from(this).apply {
            // A channel that already exists is left as it is, so changing
            // AppPreferences.isPushEnabled later does not change the importance of a channel
            // created earlier.
            if (getNotificationChannel(getString(R.string.appNotificationChannelId)) == null) {
                createNotificationChannel(
                    NotificationChannel(
                        getString(R.string.appNotificationChannelId),
                        getString(R.string.notificationChannelTitle, getString(R.string.app_name)),
                        if (AppPreferences.isPushEnabled) {
                            NotificationManager.IMPORTANCE_DEFAULT
                        } else {
                            // A channel created with IMPORTANCE_NONE makes showNotification treat
                            // notifications as disabled on Android O and above.
                            NotificationManager.IMPORTANCE_NONE
                        }
                    ).apply {
                        description = getString(R.string.notificationChannelDescription, getString(R.string.app_name))
                        enableVibration(true)
                        vibrationPattern = app.notification.vibrationPattern
                        enableLights(true)
                    }
                )
            }
        }
    }
}

/**
 * A message with a notification part is typed "manual" and a data-only one "auto". The url falls
 * back from data url to data link to an empty string, e.g. data {link=x} gives url x.
 */
fun PushMessage.getNotificationEventValues(): NotificationEventValues {
    return NotificationEventValues(
        type = if (notification != null) {
            "manual"
        } else {
            "auto"
        },
        url = data["url"] ?: data["link"] ?: "",
        title = notification?.title ?: data["title"] ?: ""
    )
}
