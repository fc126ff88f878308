/*
 * ObjectBox entity that records a notification hash with an expiry time in milliseconds. It keeps
 * the default identity equality.
 */
package pl.obsalix.news.backend.db.notification

import app.db.store.Identifiable
import io.objectbox.annotation.Entity
import java.util.concurrent.TimeUnit

@Entity
class DNotification(
    override var id: Long = 0,
    var hash: String? = null,
    val expireMs: Long = 0L
) : Identifiable {

    companion object {
        /**
         * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
         */
        val NOTIFICATION_EXPIRATION_DURATION_MS = TimeUnit.MILLISECONDS.convert(
            7,
            TimeUnit.DAYS
        )
    }
}
