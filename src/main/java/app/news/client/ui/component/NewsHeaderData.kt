package app.news.client.ui.component

/**
 * An article's header: title, category (may be missing) and date label.
 */
data class NewsHeaderData(
    val title: String,
    val category: String?,
    val date: String
) {
    /**
     * What read-to-me says for the header: the title, then the category.
     */
    val description: String
        get() = listOfNotNull(title, category?.takeIf { it.isNotBlank() }).joinToString(". ")
}
