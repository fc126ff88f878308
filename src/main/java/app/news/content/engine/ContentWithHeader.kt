/*
 * Puts a header first, then the embed items, then adds separators and a placeholder before
 * recommended content.
 */
package app.news.content.engine

class ContentWithHeader(data: EngineData): NewsContentEngine(data) {
    init {
        val items = data.config.news.let { buildItems(it.embeds) }.also { it.add(0, buildHeader()) }
        val separated = insertSeparators(items)
        contentItems = insertPlaceholderBeforeRecommended(separated)
    }
}
