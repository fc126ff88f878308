/*
 * Carries a channel item as a ValueHolder value for click notifications.
 */
package app.channel.events

import app.channel2.ChannelItem as Channel
import app.info.events.ValueHolder

data class ChannelClickEvent(override val item: Channel) : ValueHolder<Channel>(item)
