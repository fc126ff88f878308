/*
 * Event data class holding a URL string, also passed to ValueHolder.
 */
package app.news.content.embed

import app.info.events.ValueHolder

data class UrlInHtmlTextEmbedClickEvent(val url: String) : ValueHolder<String>(url)
