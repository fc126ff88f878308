package app.channel2

import app.news.NewsItem

/**
 * News from one page on, and how many pages were fetched when it was built; the next page to ask
 * for is pageCount.
 */
data class ViewSequencesPage(val list: List<NewsItem>, val pageCount: Int)
