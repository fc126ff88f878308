/*
 * Abstract NewsViewEvent subtype that click events extend, separating them from view events.
 */
package app.news.tile

abstract class NewsClickEvent(entryContext: NewsEntryContext) : NewsViewEvent(entryContext)
