/*
 * Data class over NewsEntryContext, so two events are equal when their contexts are.
 */
package app.news.tile

data class TextOnPhotoNewsViewClickEvent(val entryContext: NewsEntryContext) : NewsViewEvent(entryContext)
