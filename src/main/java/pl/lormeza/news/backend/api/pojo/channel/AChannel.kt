/*
 * Gson model for one channel from the backend, which is validated and then turned into a
 * NewsListRepository. processAndValidate must pass first, because id and the conversion force the
 * raw id and title to be non-null.
 */
package pl.lormeza.news.backend.api.pojo.channel

import app.util.requiredStringError
import com.google.gson.annotations.SerializedName
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import app.feed.service.Validatable
import app.channel2.ListType
import app.channel2.NewsListRepository

/**
 * Channel's raw value
 *
 * @see Validatable
 * @see NewsListRepository
 */
data class AChannel(
        @SerializedName("id") private val rawId: String? = null,
        @SerializedName("title") private val rawTitle: String? = null,
        @SerializedName("gemiusIdAndroid") private val gtTrackingId: String? = null,
        @SerializedName("mpViewType") @Suppress("MemberVisibilityCanBePrivate") val rawViewType: CategoryViewType? = null
) : Validatable {

    val id: String get() = rawId!!

    /**
     * Gives the id error first, then the title error, or null when both are present.
     */
    override fun processAndValidate(): String? {
        return requiredStringError(rawId, "id")
            ?: requiredStringError(rawTitle, "title")
    }

    fun describeInvalid(result: String): String =
        "Channel $this is not valid, reason [$result]"


    /**
     * A missing view type becomes LIST_BIG, and enabled is set after the repository is built.
     */
    fun toNewsListRepository(enabled: Boolean, type: ListType): NewsListRepository =
        NewsListRepository(id, rawTitle!!, gtTrackingId, rawViewType ?: CategoryViewType.LIST_BIG, type).apply {
            this.enabled = enabled
        }
}
