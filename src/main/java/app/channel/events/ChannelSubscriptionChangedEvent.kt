/*
 * The adapter sends this event after toggling a channel's subscription state.
 */
package app.channel.events

import app.channel2.ChannelItem as Channel
import app.info.events.ValueHolder

data class ChannelSubscriptionChangedEvent(override val item: Channel) :
    ValueHolder<Channel>(item)
