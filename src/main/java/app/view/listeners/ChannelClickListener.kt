package app.view.listeners

import android.view.View
import app.channel.events.ChannelClickEvent
import app.channel2.ChannelItem as Channel
import app.info.events.ValueListener

/**
 * A tap on a channel row is passed on as a [ChannelClickEvent].
 */
class ChannelClickListener(
    private val eventListener: ValueListener,
    private val item: Channel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        eventListener.onValueChanged(ChannelClickEvent(item))
    }
}
