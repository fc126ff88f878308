package app.view.component

/**
 * What an article header shows: the title, the category (may be missing) and the date label.
 * Read aloud, the header is its title.
 */
data class NewsHeaderData(
    val title: String,
    val category: String?,
    val date: String
) {
    val description: String
        get() = title
}
