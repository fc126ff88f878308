/*
 * Supplies a ViewPager2 with a fragment per enabled channel from the feed service, taken once at
 * construction, plus an optional leading home page. When showHome is set, positions shift by one
 * and home uses item id 0; channels use their titleHash. containsItem answers from the same ids,
 * so both must stay consistent.
 */
package app.news.tile

import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import app.layout.tilebig.TileBigFragment
import app.layout.listbig.ListBigFragment
import app.layout.lifestyle.LifestyleFragment
import app.home.feed.NewsListFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.channel2.NewsListRepository
import app.feed.service.FeedService

class NewsPagerAdapter(
    private val service: FeedService,
    private val showHome: Boolean,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {
     val pages: List<NewsListRepository> = service.channels.filter { it.enabled }

    override fun getItemId(position: Int): Long {
        return if (showHome && position == 0) {
            0
        } else {
            pages[if (showHome) position - 1 else position].titleHash
        }
    }

    /**
     * With home shown and 4 enabled channels, the count is 5 and position 3 maps to pages[2].
     */
    override fun getItemCount(): Int = pages.size + if (showHome) 1 else 0

    override fun containsItem(itemId: Long): Boolean {
        // Id 0 counts as present only when home is shown; any other id must equal some channel's
        // titleHash.
        return if (!showHome || itemId != 0L) {
            pages.any { it.titleHash == itemId }
        } else {
            true
        }
    }

    /**
     * The home page is the home feed; a channel's page is its list in the channel's layout.
     */
    override fun createFragment(position: Int): Fragment {
        if (showHome && position == 0) return NewsListFragment()
        val channel = pages[if (showHome) position - 1 else position]
        return when (channel.viewType) {
            CategoryViewType.LIST_BIG, CategoryViewType.LIST_SMALL -> ListBigFragment.newInstance(channel.channelId)
            CategoryViewType.TILE_BIG -> TileBigFragment.newInstance(channel.channelId)
            CategoryViewType.TILE_SMALL -> LifestyleFragment.newInstance(channel.channelId)
        }
    }
}
