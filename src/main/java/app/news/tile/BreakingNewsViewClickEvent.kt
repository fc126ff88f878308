/*
 * Passes a NewsEntryContext up through NewsClickEvent to ValueHolder as its value.
 */
package app.news.tile

data class BreakingNewsViewClickEvent(val entryContext: NewsEntryContext): NewsClickEvent(entryContext)
