package app.news.tile

import app.news.NewsItem

/**
 * channelId is null unless a channel was given.
 */
data class NewsEntryContext(
    val embed: NewsItem,
    val channelId: String? = null
) {
    /**
     * The entry under the names the screens read it by.
     */
    val item: NewsItem
        get() = embed
    val newsItem: NewsItem
        get() = embed
    val value: NewsItem
        get() = embed
}
