package app.db.store

import app.analytics.db.notification.DNotificationEntityInfo
import app.analytics.db.poll.DPollEntityInfo
import app.analytics.db.seennews.DSeenNewsEntityInfo
import io.objectbox.kotlin.query

class CleanupTask(private val database: NewsDatabase) : Runnable {

    // Removes polls, seen news and notifications whose expiry time has passed.
    override fun run() {
        m0.a.a.d.a("Database clean up start")
        // The current time is read per box, so the three cutoffs can differ by a few milliseconds.
        // remove() returns the deleted count, which apply logs.
        database.pollBox.query { a(DPollEntityInfo.expireMsProperty, System.currentTimeMillis()) }
            .remove()
            .apply { m0.a.a.d.c("Database remove $this old polls") }
        database.seenNewsBox.query { a(DSeenNewsEntityInfo.expireMsProperty, System.currentTimeMillis()) }
            .remove()
            .apply { m0.a.a.d.c("Database remove $this old seen news") }
        database.notificationBox.query { a(DNotificationEntityInfo.expireMsProperty, System.currentTimeMillis()) }
            .remove()
            .apply { m0.a.a.d.c("Database remove $this old fcm notifications") }
        m0.a.a.d.c("Database clean up end")
    }
}
