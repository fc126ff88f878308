/*
 * Shows the channel list and lets the user reorder and toggle channels in an edit mode. Adapter
 * events arrive in onValueChanged, which logs analytics, opens a channel or shows an error toast.
 * The edit button calls setEditMode, which loads memoryDb.channels into the adapter. The accept
 * button writes the adapter's order and enabled flags back to memoryDb.channels, and back cancels
 * the edit. itemTouchHelper exists only between onViewCreated and onDestroyView, and it drives
 * drag reordering.
 */
package pl.obsalix.news.channel

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import news.home.BaseFragment2
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.channel.events.ChannelClickEvent
import app.channel.events.ChannelSubscriptionChangedEvent
import app.channel.events.ChannelSubscriptionError
import app.channel.events.ChannelsAdapter
import app.channel.events.ToolbarScrollListener
import app.channel2.ChannelItem
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.ui.util.ItemMoveCallback
import app.ui.util.ViewHolderCallback
import app.util.requireMainActivity
import pl.obsalix.news.toolbar.ObsalixAppBarLayout
import pl.obsalix.news.view.component.ChannelButtonView
import pl.pomponik.plotki.obsalix.news.R

class ChannelsFragment : BaseFragment2(R.layout.fragment_channels),
    ValueListener {

    /**
     * Created with the fragment, so it outlives each view. onDestroyView detaches it from the
     * RecyclerView so the old view is not held.
     */
    private val adapter = ChannelsAdapter(
        eventListener = this,
        onDragListener = object : ViewHolderCallback {
            override fun onHolderReady(holder: RecyclerView.ViewHolder) {
                // Relies on a live view: itemTouchHelper is set in onViewCreated and nulled in
                // onDestroyView.
                itemTouchHelper!!.startDrag(holder)
            }
        }
    )

    override fun onValueChanged(event: ValueHolder<*>) {
        when (event) {
            is ChannelClickEvent -> {
                val channel = event.item.channel
                AnalyticsTracker.trackEvent(
                    AnalyticsEvent.CATEGORY_LIST_SELECT,
                    channel.title
                )
                requireMainActivity().openChannel(channel)
            }
            is ChannelSubscriptionChangedEvent -> {
                // Logs the new state, CATEGORY_ON when the item is now enabled and CATEGORY_OFF
                // otherwise, labelled with the channel title.
                AnalyticsTracker.trackEvent(
                    if (event.item.enabled)
                        AnalyticsEvent.CATEGORY_ON
                    else
                        AnalyticsEvent.CATEGORY_OFF,
                    event.item.channel.title
                )
            }
            is ChannelSubscriptionError -> {
                Toast.makeText(
                    requireContext(),
                    R.string.channelsSubscriptionErrorToast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Non-null only while the fragment's view exists.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    // action 0 enters edit mode, action 1 stores the edited channel list
    class ClickListener(
        private val action: Int,
        private val fragment: ChannelsFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> fragment.setEditMode()
                1 -> {
                    val adapter = fragment.adapter
                    adapter.items.apply {
                        val newList = map {
                            // Writes each item's toggled flag onto its own channel object, in
                            // place. The adapter's current order is kept, including any drag
                            // changes.
                            it.channel.apply { enabled = it.enabled }
                        }
                        // Replaces the stored channel list with the list in the adapter's order.
                        fragment.feedService.memoryDb.channels = newList
                    }
                    // Leaving edit mode reloads the adapter from getChannelItems and hides the
                    // edit controls.
                    fragment.setEditMode(false)
                    AnalyticsTracker.trackEvent(AnalyticsEvent.CATEGORY_EDIT_OK)
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // While editing, back discards the changes by reloading through setEditMode(false) and
        // consumes the press. Otherwise it returns false so the press goes on to the caller.
        return if (adapter.editMode) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.CATEGORY_EDIT_CANCEL)
            setEditMode(false)
            true
        } else {
            false
        }
    }

    override fun onDestroyView() {
        // The adapter field survives the view, so it is detached here before the helper reference
        // is dropped.
        requireView().findViewById<RecyclerView>(ViewIds.channelsList).adapter = null
        itemTouchHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new helper for each view, bound to the shared adapter through ItemMoveCallback.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter))

        requireView().findViewById<RecyclerView>(ViewIds.channelsList).apply {
            this.adapter = this@ChannelsFragment.adapter

            itemTouchHelper!!.attachToRecyclerView(this)

        }

        requireView().findViewById<ChannelButtonView>(ViewIds.editButton).setOnClickListener(ClickListener(0, this))
        requireView().findViewById<ChannelButtonView>(ViewIds.acceptButton).setOnClickListener(ClickListener(1, this))

        val appBar = requireActivity().findViewById<ObsalixAppBarLayout>(ViewIds.appBarLayout)
        // Flattens the activity's app bar. The cast below requires this fragment's root view to be
        // a NestedScrollView.
        appBar.elevation = 0f

        (requireView() as NestedScrollView).setOnScrollChangeListener(
            ToolbarScrollListener(
                this
            )
        )
    }

    /**
     * When enabled is true, every channel from memoryDb.channels is shown, each item starting with
     * that channel's enabled flag; when false, the list is rebuilt from getChannelItems. After the
     * full reset and the editMode switch, a range change carrying enabled as payload updates the
     * bound rows.
     */
    private fun setEditMode(enabled: Boolean = true) {
        val channelItems = feedService.run {
            if (enabled) {
                memoryDb.channels.map { ChannelItem(it.enabled, it) }
            } else {
                getChannelItems()
            }
        }
        adapter.apply {
            items = channelItems.toMutableList()
            notifyDataSetChanged()
            editMode = enabled
            notifyItemRangeChanged(0, itemCount, enabled)
        }

        // The edit controls and the edit button are shown alternately: exactly one is visible.
        requireView().findViewById<Group>(ViewIds.editModeGroup).apply {
            visibility = if (enabled) View.VISIBLE else View.GONE
        }
        requireView().findViewById<ChannelButtonView>(ViewIds.editButton).apply {
            visibility = if (enabled) View.GONE else View.VISIBLE
        }
    }

    /**
     * Resets the adapter to normal mode with fresh items. Unlike setEditMode(false), it leaves the
     * group and button visibility unchanged.
     */
    override fun loadChannels() {
        val channelItems = feedService.getChannelItems()
        adapter.apply {
            items = channelItems.toMutableList()
            notifyDataSetChanged()
            editMode = false
            notifyItemRangeChanged(0, itemCount, false)
        }
    }

    companion object {
        const val KEY_SHOW_BOTTOM_NAV_BAR = "showBottomBar"
    }

    /**
     * Reads the flag from the fragment arguments, and returns false when there are no arguments.
     */
    override fun shouldShowBottomBar(): Boolean = arguments?.run { getBoolean(KEY_SHOW_BOTTOM_NAV_BAR) } ?: false
}
