/*
 * ObjectBox entity that marks a news URL as seen until expireMs. Equality and hashing both use id,
 * url and expireMs.
 */
package pl.obsalix.news.backend.db.seennews

import app.db.store.Identifiable
import io.objectbox.annotation.Entity
import java.util.concurrent.TimeUnit

@Entity
class DSeenNews(
    override var id: Long = 0,
    var url: String? = null,
    val expireMs: Long = 0L
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DSeenNews) return false
        return id == other.id
            && url == other.url
            && expireMs == other.expireMs
    }

    /**
     * Matches equals field for field, so equal records hash alike. A null url adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + expireMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "DSeenNews(id=$id, url=$url, expireMs=$expireMs)"
    }


    companion object {

        /**
         * Seven days in milliseconds: 604,800,000.
         */
        val NEWS_EXPIRATION_DURATION_MS = TimeUnit.MILLISECONDS.convert(
            7,
            TimeUnit.DAYS
        )
    }
}
