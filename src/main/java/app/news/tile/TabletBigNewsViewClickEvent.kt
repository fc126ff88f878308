/*
 * Wraps a NewsEntryContext directly as a NewsViewEvent, not a click event.
 */
package app.news.tile

data class TabletBigNewsViewClickEvent(val entryContext: NewsEntryContext) : NewsViewEvent(entryContext)
