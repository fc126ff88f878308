/*
 * Deserialized special-news block that keeps only the entries that pass their own validation.
 * processAndValidate must run before news is read, and color and header are not checked.
 */
package app.news.feed.service.api.model.news.block

import app.feed.service.Validatable
import com.google.gson.annotations.SerializedName
import pl.obsalix.news.backend.api.pojo.news.list.AListNewsEntry
import timber.log.Timber

data class ASpecialNews(
        @SerializedName(value = "newsList")
        val rawNews: List<AListNewsEntry>?,
        @SerializedName(value = "color")
        val rawColor: String?,
        @SerializedName(value = "header")
        val header: String?
) : Validatable {

    // Entries that passed their own validation; filled by processAndValidate
    @Transient
    lateinit var news: List<AListNewsEntry>
        private set

    /**
     * Invalid entries are logged at debug level and dropped, and a null or fully invalid list
     * yields "No valid news". For example, three entries with one invalid leaves two and returns
     * null.
     */
    override fun processAndValidate(): String? {
        val validNews = ArrayList<AListNewsEntry>()
        rawNews?.forEach { entry ->
            val reason = entry.processAndValidate()
            if (reason != null) {
                Timber.d("AListNewsEntry is not valid, reason [$reason]")
            } else {
                validNews.add(entry)
            }
        }
        this.news = validNews
        return if (news.isEmpty()) "No valid news" else null
    }

    private constructor() : this(null, null, null)
}
