/*
 * Event holding a channel id, passed to ValueHolder and readable as name.
 */
package app.news.tile

import app.info.events.ValueHolder

data class ChannelLabelClickEvent(val channelId: String) : ValueHolder<String>(channelId) {
    val name: String
        get() = channelId
}
