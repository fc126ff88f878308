package app.news.client.media.speech

/**
 * What read-to-me speaks for one article: its id (the link without scheme and query), its title
 * and the text cut into pieces the speech engine accepts. currentIndex is the piece being read,
 * so reading resumes there.
 */
data class TextToSpeechData(
    val id: String,
    val title: String,
    val chunks: List<String>
) {
    val sentences: List<String>
        get() = chunks

    var currentIndex: Int = 0
}
