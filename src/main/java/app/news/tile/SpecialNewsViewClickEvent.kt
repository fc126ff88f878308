/*
 * Wraps a NewsEntryContext as a NewsClickEvent, itself a NewsViewEvent subtype.
 */
package app.news.tile

data class SpecialNewsViewClickEvent(val entryContext: NewsEntryContext) : NewsClickEvent(entryContext)
