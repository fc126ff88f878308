package app.channel2

import androidx.paging.PageKeyedDataSource
import app.news.NewsItem

/**
 * Pages a channel's news out of ChannelPages. A key is the index of a fetched pack; loading after
 * the last one fetches the next pack, and an empty answer ends the list.
 */
class NewsDataSource(
    private val pages: ChannelPages,
    private val page: Int
) : PageKeyedDataSource<Int, NewsItem>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, NewsItem>) {
        val result = pages.getPage(page)
        callback.onResult(result.list, null, if (result.list.isEmpty()) null else result.pageCount)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, NewsItem>) {
        // Lists only grow downwards.
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, NewsItem>) {
        val result = pages.getPage(params.key)
        callback.onResult(result.list, if (result.list.isEmpty()) null else result.pageCount)
    }
}
