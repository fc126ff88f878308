/*
 * Waits until a paged list has an entry at a given position, then hands it to a next-news item. If
 * the list reports that its end has finished loading first, it hands null instead. It listens both
 * for list changes and for load states, and either outcome removes it from both listeners.
 */
package app.news.content.engine

import app.channel2.removeWeakLoadStateListener
import app.channel2.LoadStateListener
import app.channel2.LoadType
import app.channel2.LoadState
import androidx.paging.PagedList
import app.news.NewsItem
import news.content.items.NextNewsItem

class NextNewsObserver(val position: Int, val item: NextNewsItem, val list: PagedList<NewsItem>)
    : PagedList.Callback(), LoadStateListener {
    override fun onChanged(start: Int, count: Int) {
        bindNextNews()
    }

    override fun onRemoved(start: Int, count: Int) {
        // noop
    }

    companion object {
        @JvmStatic
        fun itemAt(position: Int, list: PagedList<NewsItem>): NewsItem? {
            // Positions beyond lastIndex give null. A position within range must already hold a
            // loaded entry, or the !! throws.
            return if (position <= list.lastIndex) {
                list[position]!!
            } else {
                null
            }
        }
    }

    fun bindNextNews() {
        // once the next news is known, stop listening to the list
        itemAt(position, list)?.let {
            item.setNews(it)
            list.removeWeakCallback(this)
            list.removeWeakLoadStateListener(this)
        }
    }

    override fun onLoadStateChanged(type: LoadType, state: LoadState, error: Throwable?) {
        // the list has no more pages, so there is no next news
        if (type == LoadType.END && state == LoadState.DONE) {
            item.setNews(null)
            list.removeWeakCallback(this)
            list.removeWeakLoadStateListener(this)
        }
    }

    /**
     * Inserts and changes both retry the lookup, since either may fill the watched position.
     */
    override fun onInserted(start: Int, count: Int) {
        bindNextNews()
    }
}
