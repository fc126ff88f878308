/*
 * Holds one channel's news list and turns it into Android paging PagedLists delivered on the main
 * thread. channelPages is the set that loadPagedList reads, while pendingPages holds a freshly
 * built set that can be swapped in. observePagedNews rebuilds the pages on the io scheduler and
 * then loads a PagedList from them. loadPagedList reuses the current pages or lazily creates them.
 */
package app.channel2

import androidx.paging.PagedList
import app.news.NewsItem
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType

class NewsListRepository(
		val id: String,
		val title: String,
		val section: String?,
		val viewType: CategoryViewType,
		val type: ListType
) {
	var enabled = true

	val channelId: String
		get() = id
	var channelPages: ChannelPages? = null
	/**
	 * Becomes channelPages only when observePagedNews builds it or when loadPagedList runs with
	 * applyPending.
	 */
	var pendingPages: ChannelPages? = null

	/**
	 * Synchronized so concurrent io-thread callers of this method share one instance instead of
	 * each triggering a network fetch.
	 */
	@Synchronized
	fun getOrCreateChannelPages(): ChannelPages {
		return channelPages ?: ChannelPages(id, type).also {
			channelPages = it
		}
	}

	fun observePagedNews(): Single<PagedList<NewsItem>> {
		return Completable.create {
			try {
				pendingPages = ChannelPages(id, type)
				pendingPages?.let { pages ->
					channelPages = pages
				}
				it.onComplete()
			} catch (e: Exception) {
				it.tryOnError(e)
			}
		}
				.subscribeOn(Schedulers.io())
				.andThen(loadPagedList())
				.observeOn(AndroidSchedulers.mainThread())
	}

	val titleHash = title.hashCode().toLong()

	val isLiveNews: Boolean
		get() = channelPages?.isLiveNews ?: false

	fun loadPagedList(applyPending: Boolean = false, page: Int = 0): Single<PagedList<NewsItem>> {
		return Single.create<PagedList<NewsItem>> {
			try {
				if (applyPending) {
					pendingPages?.let {
						channelPages = it
					}
				}

				getOrCreateChannelPages().let { pages ->
					it.onSuccess(createPagedList(page, pages))
				}
			} catch (e: Exception) {
				it.tryOnError(e)
			}
		}
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
	}

	private fun createPagedList(page: Int, pages: ChannelPages): PagedList<NewsItem> {
		val config = PagedList.Config.Builder()
				.setPageSize(pages.type.size)
				.setInitialLoadSizeHint(pages.type.size)
				.setEnablePlaceholders(false)
				.build()

		return PagedList.Builder(NewsDataSource(pages, page), config)
				.setNotifyExecutor { it.run() }
				.setFetchExecutor { it.run() }
				.build()
	}
}
