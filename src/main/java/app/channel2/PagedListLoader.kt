/*
 * Single source that emits the first `page` items of the repository's pages; takeNews throws when
 * fewer are loaded, reaching tryOnError.
 */
package app.channel2

import app.news.NewsItem
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class PagedListLoader(
		private val repository: NewsListRepository,
		private val page: Int
) : SingleOnSubscribe<List<NewsItem>> {
	override fun subscribe(it: SingleEmitter<List<NewsItem>>) {
		try {
			val news = repository.getOrCreateChannelPages().takeNews(page)
			it.onSuccess(news)
		} catch (e: Exception) {
			it.tryOnError(e)
		}
	}
}
