/*
 * Shows channel pages in a ViewPager2, optionally preceded by a home page with tabs, and keeps the
 * visible page in step with analytics, the activity-wide HomeViewModel channel and EventBus
 * channel-label clicks. setUpPager builds the adapter around a tile lifecycle that is ended before
 * view state is saved, wires tabs only when the home channel is shown, and registers the page
 * callback. Channel requests from the view model or the bus both go through setChannel.
 * onCreateView registers with EventBus, and onDestroyView unregisters and drops the adapter,
 * mediator and observers.
 */
package pl.obsalix.news.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.analytics.events.ScreenUrlPath
import app.analytics.events.SlugUtils.toServiceName
import app.news.tile.NewsPagerAdapter as ChannelPagerAdapter
import app.news.tile.ChannelLabelClickBusEvent as ChannelSelectedEvent
import app.news.tile.HomeViewModel
import app.news.tile.ChannelTabConfigurator as TabConfigurator
import app.news.tile.ChannelTabSelectedListener as TabSelectionListener
import app.news.tile.LifecycleWrapper as TileLifecycle
import news.home.BaseFragment
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class ListPagerFragment : BaseFragment(R.layout.fragment_list_pager) {
    override fun setUpPager() {
        val tileLifecycle = TileLifecycle(viewLifecycleOwner.lifecycle)
        // Iterating a copy of the observers lets a tile remove itself during its ON_DESTROY
        // callback without disturbing the loop.
        requireView().findViewById<RootConstrainLayout>(ViewIds.root).beforeSaveState = {
            // Tiles receive ON_DESTROY before the view hierarchy state is saved
            tileLifecycle.observers.toList().forEach {
                it.onStateChanged(tileLifecycle, Lifecycle.Event.ON_DESTROY)
            }
        }
        val feedService = this.feedService
        val showHome = isHomeChannelShown
        channelAdapter = ChannelPagerAdapter(feedService, showHome, childFragmentManager, tileLifecycle)
        requireView().findViewById<ViewPager2>(ViewIds.listPager).adapter = channelAdapter
        if (isHomeChannelShown) {
            val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
            tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                requireView().findViewById<ViewPager2>(ViewIds.listPager),
                TabConfigurator(this)
            ).also { it.attach() }
            requireView().findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(
                TabSelectionListener(this)
            )
            (tabLayout.getChildAt(0) as ViewGroup).run {
                for (i in 0 until childCount) {
                    getChildAt(i).setPaddingRelative(
                        ObsalixNewsApplication.appPadding,
                        0,
                        ObsalixNewsApplication.appPadding,
                        0
                    )
                }
            }
        } else {
            // TabLayout extends HorizontalScrollView, so this hides the same tab view that is
            // wired up in the other branch.
            requireView().findViewById<HorizontalScrollView>(ViewIds.tabLayout).visibility = View.GONE
        }
        if (!hasBottomNav) {
            requireView().updatePadding(bottom = 0)
        }
        // The observer is bound to the fragment, not the view lifecycle, so onDestroyView must
        // remove it. Null values are skipped, and resetting the value to null after handling makes
        // each request act once.
        viewModel.channel.observe(
            this@ListPagerFragment,
            Observer { it?.run {
                setChannel(this)
                AnalyticsTracker.trackEvent(AnalyticsEvent.CATEGORY_SHOW, toServiceName())
                viewModel.channel.value = null
            } }
        )
        requireView().findViewById<ViewPager2>(ViewIds.listPager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Adapter positions are shifted by the home page: with home shown, position 0
                    // is home and position 3 reads pages[2]. Without home, position 3 reads
                    // pages[3].
                    val (link, channel) = if (isHomeChannelShown && position == 0) {
                        ScreenUrlPath.START.value to resources.getString(R.string.homeChannelLabel)
                    } else {
                        val offset = if (isHomeChannelShown) 1 else 0
                        channelAdapter!!.pages[position - offset].run { section to title }
                    }
                    AnalyticsTracker.trackEvent(AnalyticsEvent.CATEGORY_SHOW, channel)
                    AnalyticsTracker.sendPartialPageview(link!!, requireContext())
                    AnalyticsTracker.trackChannel(channel, true)
                }
            }
        )
    }

    override fun shouldShowTabs() = isHomeChannelShown

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState).also {
            // Registration follows view creation and is paired with the unregister in
            // onDestroyView, so bus events reach setChannel only while a view exists.
            EventBus.getDefault().register(this)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        channelAdapter = null
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        // Without this, the fragment-bound observer would outlive the view and call setChannel
        // with no view.
        viewModel.channel.removeObservers(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChannelSelectedEvent) {
        setChannel(event.channel)
    }

    override fun handleBackPress(): Boolean {
        // The first back press returns to page 0; only from there is the home channel requested,
        // and back goes on as Android's (the app closes).
        val handled = requireView().findViewById<ViewPager2>(ViewIds.listPager).currentItem != 0
        if (handled) {
            requireView().findViewById<ViewPager2>(ViewIds.listPager).setCurrentItem(0)
        } else {
            activityViewModels<HomeViewModel>().value.channel.value = "home"
        }
        return handled
    }

    /**
     * Null whenever no view exists; setChannel checks it before using it.
     */
    var channelAdapter: ChannelPagerAdapter? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val viewModel by activityViewModels<HomeViewModel>()
    /**
     * Read from resources on every access rather than cached.
     */
    val isHomeChannelShown get() = resources.getBoolean(R.bool.showHomeChannel)
    fun hasHomeTab() = isHomeChannelShown

    /**
     * The page change is posted to the pager's queue, so it runs after pending layout. A channel
     * at index 2 becomes item 3 when home is shown. An unknown channel gives -1, which lands on
     * item 0 with home, or is clamped to 0 by ViewPager2 without it. The jump is not
     * smooth-scrolled.
     */
    private fun setChannel(channel: String) {
        Timber.d("setChannel: $channel")
        requireView().findViewById<ViewPager2>(ViewIds.listPager).post {
            if (channelAdapter != null) {
                requireView().findViewById<ViewPager2>(ViewIds.listPager).setCurrentItem(
                    channelAdapter!!.pages.indexOfFirst { it.channelId == channel } +
                            if (isHomeChannelShown) 1 else 0,
                    false
                )
            }
        }
    }

}
