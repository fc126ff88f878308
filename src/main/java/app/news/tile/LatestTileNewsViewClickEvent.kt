/*
 * Passes a NewsEntryContext to NewsViewEvent, skipping the NewsClickEvent branch.
 */
package app.news.tile

data class LatestTileNewsViewClickEvent(val entryContext: NewsEntryContext) : NewsViewEvent(entryContext)
