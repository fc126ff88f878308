package app.channel2

import app.api.ServiceHolder
import news.home.event.badge.BadgeEvent
import app.news.NewsItem
import org.greenrobot.eventbus.EventBus
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import timber.log.Timber

class ChannelPages(
		val channelId: String,
		val type: ListType
) {
	var isLiveNews = false
	private val seenIds = mutableSetOf<String>()
	/**
	 * null means no more packs. fetchNews dereferences it with !!, so it must not run after that.
	 */
	private var nextPackId: Int? = 0
	private val pages = ArrayList<List<NewsItem>>()

	init {
		// Blocks on the network through blockingGet, so ChannelPages must be created off the main
		// thread.
		fetchNews(type.size)

		if (type == ListType.LATEST) {
			val lastSeenId = AppPreferences.lastSeenLatestNewsId
			val newsList: List<NewsItem> = pages.flatten()
			// Position of the last seen news, or the end of the list when it is not present
			val index = newsList.indexOfFirst { it.id == lastSeenId }.let {
				if (it == -1) newsList.size else it
			}

			// Posted from the constructor, before the instance is returned to its creator.
			EventBus.getDefault().post(BadgeEvent(index))
		}
	}

	private fun fetchNews(size: Int): List<NewsItem> {
		val nextId = nextPackId!!
		val list = ServiceHolder.getList(channelId, nextId, size)
				.blockingGet()
				.also {
					nextPackId = it.nextPackId
				}

		return when {
			list.entries.isEmpty() -> {
				// An empty batch ends paging, and it is still stored as a page.
				nextPackId = null
				pages.add(list.entries)
				list.entries
			}
			else -> {
				Timber.i("Original news list size = %s for channel %s", list.entries.size, channelId)

				// Drops duplicates within the batch and ids from earlier batches. For example,
				// batches a,b,a then b,c store a,b then c.
				list.entries.distinctBy { it.id }.filter {
					!seenIds.contains(it.id)
				}.also {
					Timber.i("News list size after removing duplication = %s for channel %s", it.size, channelId)

					pages.add(it)
					it.forEach { entry ->
						seenIds.add(entry.id)
					}

					// Tests the second item, not the first.
					isLiveNews = it.getOrNull(1)?.contentType == NewsContentType.LIVE_NEWS
				}.ifEmpty {
					// When every item was a duplicate, the empty page is still stored and the next
					// batch is fetched, if there is one. This repeats until new items or an empty
					// batch arrive, or no pack follows.
					if (nextPackId != null) fetchNews(size) else emptyList()
				}
			}
		}
	}

	fun takeNews(count: Int): List<NewsItem> {
		val newsList = pages.flatten()

		// A count equal to the loaded size is allowed.
		if (count > newsList.size) {
			throw IllegalArgumentException("News Count must be < ${newsList.size}")
		}

		return newsList.subList(0, count)
	}

	@Suppress("MemberVisibilityCanBePrivate")
	@Synchronized
	fun getPage(page: Int): ViewSequencesPage {
		val list = when (page) {
			0 -> pages.flatten()
			else -> pages.drop(page).flatten()
		}

		// Keeps fetching until the requested page has items or paging ends.
		return if (list.isEmpty() && nextPackId != null) {
			fetchNews(type.size)
			getPage(page)
		} else {
			ViewSequencesPage(list, pages.size)
		}
	}
}
