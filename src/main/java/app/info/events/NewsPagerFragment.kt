package app.info.events

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.AnalyticsTracker
import app.channel2.addWeakLoadStateListener
import app.logging2.ErrorLogger
import app.news.content.embed.NextNewsEmbedClickEvent
import pl.obsalix.news.news.content.NewsAdapter
import pl.obsalix.news.view.component.content.NewsView
import pl.pomponik.plotki.obsalix.news.R

/**
 * The articles of one channel, one a page, opened at the tapped news (arguments channelId and
 * newsId, see [NewsPosition]); swiping or the next-news row moves to the next article.
 */
class NewsPagerFragment : NewsFragment(R.layout.fragment_news_pager) {

    private var adapter: NewsAdapter? = null

    private val pager get() = findCachedViewById(R.id.newsViewPager) as ViewPager2

    /** NewsAdapter tags each news view with its position. */
    override val currentNewsView: NewsView?
        get() = view?.let { pager.findViewWithTag<NewsView>(pager.currentItem) }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        private var shown: NewsView? = null

        override fun onPageSelected(position: Int) {
            // The article left behind reports how far it was read.
            shown?.let { AnalyticsTracker.trackContent(it.pageScrollData) }
            shown = pager.findViewWithTag(position)
            showPageData(shown)
        }
    }

    override fun loadInitialNews() {
        val newsId = requireArguments().getString("newsId")
        val channel = feedService.getChannel(requireArguments().getString("channelId")!!) ?: return
        val newsAdapter = NewsAdapter(viewLifecycleOwner.lifecycle, feedService, this, this)
        adapter = newsAdapter
        pager.adapter = newsAdapter
        pager.registerOnPageChangeCallback(pageCallback)
        addDisposable(channel.loadPagedList().subscribe({ list ->
            list.addWeakLoadStateListener(newsAdapter)
            newsAdapter.submitList(list)
            pager.setCurrentItem(maxOf(0, list.indexOfFirst { it.id == newsId }), false)
        }, { ErrorLogger.report(it) }))
    }

    override fun onValueChanged(value: ValueHolder<*>) {
        if (value is NextNewsEmbedClickEvent) {
            pager.currentItem = pager.currentItem + 1
        } else {
            super.onValueChanged(value)
        }
    }

    override fun onDestroyView() {
        pager.unregisterOnPageChangeCallback(pageCallback)
        adapter?.destroy()
        adapter = null
        super.onDestroyView()
    }
}
