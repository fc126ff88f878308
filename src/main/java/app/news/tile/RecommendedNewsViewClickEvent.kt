/*
 * Wraps a NewsEntryContext as a NewsViewEvent, outside the NewsClickEvent branch.
 */
package app.news.tile

data class RecommendedNewsViewClickEvent(val entryContext: NewsEntryContext) : NewsViewEvent(entryContext)
