/*
 * Base event type passing a NewsEntryContext to ValueHolder as its value.
 */
package app.news.tile

import app.info.events.ValueHolder

abstract class NewsViewEvent(entryContext: NewsEntryContext) : ValueHolder<NewsEntryContext>(entryContext)
