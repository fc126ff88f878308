package app.news.tile

import app.news.NewsItem

/**
 * channelId is null unless a channel was given.
 */
data class NewsEntryContext(
    val embed: NewsItem,
    val channelId: String? = null
)
