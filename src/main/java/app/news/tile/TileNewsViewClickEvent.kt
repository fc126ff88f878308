package app.news.tile

/**
 * Wystąpiło kliknięcie w element newsowy typu kafelek
 *
 * @param entryContext identyfikacja klika elementu w feedzie
 */
data class TileNewsViewClickEvent constructor(
  val entryContext: NewsEntryContext
): NewsViewEvent(entryContext)
