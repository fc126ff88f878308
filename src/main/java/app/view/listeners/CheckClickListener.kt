package app.view.listeners

import android.view.View
import android.widget.CompoundButton
import app.channel2.ChannelItem as Channel

/**
 * A tap on a channel's switch asks [onCheckChanged] for the new state (it may refuse the change)
 * and shows that state on the switch.
 */
class CheckClickListener(
    private val view: View,
    private val onCheckChanged: (Channel) -> Boolean,
    private val item: Channel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checked = onCheckChanged(item)
        (v as? CompoundButton)?.isChecked = checked
    }
}
