/*
 * ObjectBox entity that stores one channel's identifier and whether it is enabled. Equality
 * compares all three fields, so two loaded copies of the same row are equal.
 */
package pl.obsalix.news.backend.db.channel

import app.db.store.Identifiable
import io.objectbox.annotation.Entity

@Entity
class DChannel(
    override var id: Long = 0,
    var channelId: String? = null,
    var enabled: Boolean = true
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DChannel) return false

        return id == other.id
            && channelId == other.channelId
            && enabled == other.enabled
    }

    /**
     * Uses the same three fields as equals, so equal channels hash alike. A null channelId adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (if (enabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DChannel(id=$id, channelId=$channelId, enabled=$enabled)"
    }
}
