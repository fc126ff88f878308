/*
 * Event carrying a NewsItem as the value of its ValueHolder.
 */
package app.news.content.embed

import app.news.NewsItem
import app.info.events.ValueHolder

data class NextNewsEmbedClickEvent(val news: NewsItem): ValueHolder<NewsItem>(news)
