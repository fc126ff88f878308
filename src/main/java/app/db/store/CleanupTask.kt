/*
 * Deletes expired rows from three boxes of the NewsDatabase when run, for example on a background
 * executor. Each box is queried for entities whose expiry milliseconds are below the current
 * clock, all matches are removed, and the removed count is logged.
 */
package app.db.store

import app.analytics.db.notification.DNotificationEntityInfo
import app.analytics.db.poll.DPollEntityInfo
import app.analytics.db.seennews.DSeenNewsEntityInfo
import io.objectbox.kotlin.query
import timber.log.Timber

class CleanupTask(private val database: NewsDatabase) : Runnable {

    // Removes polls, seen news and notifications whose expiry time has passed.
    override fun run() {
        Timber.d("Database clean up start")
        // remove() returns the number of deleted rows, which apply logs as this. Because less is
        // strict, a row expiring exactly now survives. Each query reads the clock anew, so the
        // three cutoffs can differ slightly.
        database.pollBox.query { less(DPollEntityInfo.expireMsProperty, System.currentTimeMillis()) }
            .remove()
            .apply { Timber.i("Database remove $this old polls") }
        database.seenNewsBox.query { less(DSeenNewsEntityInfo.expireMs, System.currentTimeMillis()) }
            .remove()
            .apply { Timber.i("Database remove $this old seen news") }
        database.notificationBox.query { less(DNotificationEntityInfo.expireMsProperty, System.currentTimeMillis()) }
            .remove()
            .apply { Timber.i("Database remove $this old fcm notifications") }
        Timber.i("Database clean up end")
    }
}
