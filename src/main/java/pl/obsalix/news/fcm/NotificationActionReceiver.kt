/*
 * Reports notification actions to analytics and opens the app on a tap. Both recognised actions
 * send an analytics event with the NotificationEventValues carried in the broadcast. A main click
 * also launches the Intent nested under EXTRA_INTENT.
 */
package pl.obsalix.news.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.analytics.events.NotificationEventValues

class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The non-null cast throws if a broadcast arrives without this extra, so every sender must
        // attach it.
        val values = intent.getSerializableExtra("NOTIFICATION_EXTRAS_EVENT_VALUES") as NotificationEventValues
        when (intent.action) {
            "pl.obsalix.news.fcm.ACTION_MAIN_CLICK" -> {
                AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_CLICK_EVENT, values)
                val mainIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                // Assigning replaces any flags the nested intent already had. NEW_TASK is needed
                // because a receiver's context is not an activity.
                mainIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(mainIntent)
            }
            "pl.obsalix.news.fcm.ACTION_CANCEL" -> AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_CLOSE_EVENT, values)
        }
    }
}
