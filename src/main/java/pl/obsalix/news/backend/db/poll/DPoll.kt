/*
 * ObjectBox entity that remembers a poll id with a mutable expiry time in milliseconds. It is
 * compared and hashed by value over id, pollId and expireMs.
 */
package pl.obsalix.news.backend.db.poll

import app.db.store.Identifiable
import io.objectbox.annotation.Entity
import java.util.concurrent.TimeUnit

@Entity
class DPoll(
    override var id: Long = 0,
    var pollId: String? = null,
    var expireMs: Long = 0
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DPoll) return false

        return id == other.id
            && pollId == other.pollId
            && expireMs == other.expireMs
    }

    /**
     * Mirrors the fields in equals, so equal polls share a hash. A null pollId adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (pollId?.hashCode() ?: 0)
        result = 31 * result + expireMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "DPoll(id=$id, pollId=$pollId, expireMs=$expireMs)"
    }

    companion object {
        /**
         * 180 × 86,400,000 = 15,552,000,000 ms, which is past the Int range, so this is a Long.
         */
        val POLL_EXPIRATION_DURATION_MS = TimeUnit.MILLISECONDS.convert(
            180,
            TimeUnit.DAYS
        )
    }
}
