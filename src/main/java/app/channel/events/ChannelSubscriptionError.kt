/*
 * The adapter sends this event when a subscribed channel may not be unchecked.
 */
package app.channel.events

import app.channel2.ChannelItem as Channel
import app.info.events.ValueHolder

data class ChannelSubscriptionError(override val item: Channel) :
    ValueHolder<Channel>(item)
