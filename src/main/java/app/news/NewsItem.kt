/*
 * Base for news entries read from the backend. Subclasses supply raw nullable fields, and this
 * class adds non-null views, validation and a stable numeric id for list diffing. Run
 * processAndValidate first, because id and linkDesktop throw on a null raw value. The DiffUtil
 * callback matches items by id and compares their contents through the subclasses' equals.
 */
package app.news

import androidx.recyclerview.widget.DiffUtil
import app.util.requiredObjectError
import app.util.requiredStringError
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.backend.api.pojo.news.NewsParamType
import app.feed.service.Validatable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Base pojo for every news item
 *
 * @see Validatable
 * @see WebPage
 */
abstract class NewsItem : Validatable{
    protected abstract val rawId: String?
    abstract val titleRaw: String?
    abstract val dateLabel: String?
    abstract val rawLinkDesktop: String?
    abstract val paramType: NewsParamType?
    abstract val contentType: NewsContentType?
    abstract val imgBigUrl: String?
    abstract val imgSmallUrl: String?
    abstract val service: String?
    abstract val serviceName: String?

    val id: String get() = rawId!!
    val title: String get() = titleRaw ?: ""
    val linkDesktop: String get() = rawLinkDesktop!!
    val imgUrl: String?
        get() {
            // Prefers the big image and falls back to the small one, treating blank strings as
            // missing.
            imgBigUrl.takeUnless(String?::isNullOrBlank)?.let { return it }
            imgSmallUrl.takeUnless(String?::isNullOrBlank)?.let { return it }
            return null
        }

    /**
     * Gson skips this transient field; -1 means no number has been assigned yet.
     */
    @Transient
    private var rawStableId: Long = -1
    val stableId: Long
            get() {
                if (rawStableId == -1L) {
                    // Equal ids share one number across instances, taken from a process-wide
                    // counter that starts at 1. For example, if "a" is seen first, every item with
                    // id "a" gets 1.
                    rawStableId = rawIdToId.getOrPut(id) {
                        idGenerator.incrementAndGet()
                    }
                }
                return rawStableId
            }

    /**
     * Gives the id error first, then the link error, or null when both are present.
     */
    override fun processAndValidate(): String? {
        return requiredObjectError(rawId, "id")
                ?: requiredStringError(rawLinkDesktop, "linkDesktop")
    }

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    companion object {
        private val idGenerator = AtomicLong(0)
        private val rawIdToId = ConcurrentHashMap<String, Long>()

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<NewsItem> = object : DiffUtil.ItemCallback<NewsItem>() {
            override fun areItemsTheSame(oldItem: NewsItem, newItem: NewsItem): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: NewsItem, newItem: NewsItem): Boolean =
                oldItem == newItem
        }
    }
}
