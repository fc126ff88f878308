/*
 * Binds channel items to ChannelItemView rows, setting each title and subscription switch and
 * wiring the click, check and long-press drag listeners. Reordering arrives through onItemMoved
 * and is allowed only while editMode is on. Switch clicks go to onChannelCheckChanged, which
 * reports each toggle or refusal to the shared ValueListener.
 */
package app.channel.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.channel2.ChannelItem as Channel
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.ui.util.ItemMoveCallback
import app.ui.util.ViewHolderCallback
import app.view.listeners.ChannelClickListener
import app.view.listeners.CheckClickListener
import app.view.listeners.DragLongClickListener
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.view.component.ChannelItemView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.pomponik.plotki.obsalix.news.R
import java.util.Collections

class ChannelsAdapter(
    initialList: List<Channel> = emptyList(),
    private val eventListener: ValueListener,
    private val onDragListener: ViewHolderCallback
) : RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>(), ItemMoveCallback.ItemTouchAdapter {

    /**
     * Read by canDrag and applied on every full bind; a Boolean payload updates only this flag's
     * view on the row.
     */
    var editMode: Boolean = false

    /**
     * A copy of the initial list, replaced rather than mutated on moves; the Channel objects are
     * shared and have isChecked flipped in place.
     */
    var items: List<Channel> = initialList.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_view, parent, false)

        return ChannelViewHolder(
            view = layout,
            eventListener = eventListener,
            onDragListener = onDragListener,
            onCheckChanged = ::onChannelCheckChanged
        )
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as ChannelItemView
        val eventListener = holder.eventListener
        // Lets the long-press listener hand this holder to the drag callback.
        val onDragListener = { holder.onDragListener.onHolderReady(holder) }
        val onCheckChanged = holder.onCheckChanged

        view.findViewById<ObsalixTextView>(ViewIds.title).text = item.categoryName

        val categorySwitch = view.findViewById<SwitchCompat>(ViewIds.categorySwitch)
        categorySwitch.isChecked = item.isChecked

        val dragView =
            view.findViewById<AppCompatImageButton>(ViewIds.dragView)
        dragView.setOnLongClickListener(DragLongClickListener(onDragListener))

        view.findViewById<SwitchCompat>(ViewIds.categorySwitch)
            .setOnClickListener(CheckClickListener(view, onCheckChanged, item))

        view.setOnClickListener(ChannelClickListener(eventListener, item))
        view.setEditMode(editMode)
    }

    /**
     * A Boolean first payload only toggles edit mode without rebinding; anything else does a full
     * bind.
     */
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && payloads[0] is Boolean) {
            val visible = payloads[0] as Boolean
            (holder.itemView as ChannelItemView).setEditMode(visible)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Shifts the item by adjacent swaps, e.g. moving from 1 to 3 swaps (1,2) then (2,3); equal
     * positions change nothing.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val newItems = items.toMutableList()
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(newItems, i, i + 1)
            }
        } else if (fromPosition >= toPosition + 1) {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(newItems, i, i - 1)
            }
        }
        items = newItems
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun canDrag(): Boolean {
        return editMode
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the resulting check state. Unchecking is refused while three or fewer channels are
     * checked: with 3 checked the flag stays true and an error event goes out; with 4 it flips and
     * a changed event goes out.
     */
    private fun onChannelCheckChanged(channel: Channel): Boolean {
        if (channel.isChecked) {
            val size = items.filter(Channel::isChecked).size
            // At least three channels have to stay subscribed
            if (size <= 3) {
                eventListener.onValueChanged(ChannelSubscriptionError(channel))
                return channel.isChecked
            }
        }

        // Flipping the shared item keeps items in step without replacing the list.
        channel.isChecked = !channel.isChecked
        eventListener.onValueChanged(ChannelSubscriptionChangedEvent(channel))
        return channel.isChecked
    }

    /**
     * Carries the adapter's callbacks so onBindViewHolder can read them from the holder.
     */
    class ChannelViewHolder(
        view: View,
        val eventListener: ValueListener,
        val onDragListener: ViewHolderCallback,
        val onCheckChanged: (Channel) -> Boolean
    ) : RecyclerView.ViewHolder(view)
}
