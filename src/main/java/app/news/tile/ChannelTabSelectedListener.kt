/*
 * Unselecting any tab records a tab-bar category analytics event. Selecting one finds the first
 * adapter page whose title equals the tab text and writes its channel id, or "home" when no page
 * matches, to the activity-scoped HomeViewModel's channel LiveData.
 */
package app.news.tile

import androidx.fragment.app.activityViewModels
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import com.google.android.material.tabs.TabLayout
import pl.obsalix.news.list.ListPagerFragment

class ChannelTabSelectedListener(private val fragment: ListPagerFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.TABBAR_CATEGORY_CLICK)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return

        val repository = fragment.channelAdapter!!.pages.firstOrNull { it.title == tab.text }
        val channelId = repository?.channelId ?: "home"
        fragment.activityViewModels<HomeViewModel>().value.channel.value = channelId
    }
}
