package pl.obsalix.news.backend.api.pojo.news

import app.news.WebPage
import app.feed.service.Validatable
import app.content.embed.BaseEmbed
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.content.AEmbeds
import pl.obsalix.news.backend.api.pojo.news.content.ANewsComments
import pl.obsalix.news.backend.api.pojo.news.content.ANewsSource
import pl.obsalix.news.backend.api.pojo.news.content.orginators.ANewsOriginator
import pl.obsalix.news.backend.api.pojo.news.content.orginators.ANewsOriginators
import pl.obsalix.news.backend.api.pojo.news.content.recommended.ANewsRecommended
import pl.obsalix.news.backend.api.pojo.news.content.recommended.ARecommendedNewsEntry
import app.util.requiredObjectError
import app.util.requiredStringError

/**
 * Every element is optional when parsing, so call processAndValidate first: contentType and
 * linkDesktop use !! and throw if their elements were missing.
 */
@Root(name = "feed")
data class AObsalixNativeNews(
    @Element(name = "title", required = false)
    private val rawTitle: String?,
    @Element(name = "lead", required = false)
    val lead: String?,
    @Element(name = "linkDesktop", required = false)
    private val rawLinkDesktop: String?,
    @Element(name = "category", required = false)
    private val rawContentType: NewsContentType?,
    @Element(name = "dateTime", required = false)
    private val rawDateLabel: String?,
    @Element(name = "dateUpdateTime", required = false)
    val dateUpdateLabel: String?,

    @Element(name = "source", required = false)
    val source: ANewsSource?,
    @Element(name = "comments", required = false)
    val comments: ANewsComments?,
    @Element(name = "originators", required = false)
    private val rawOriginators: ANewsOriginators?,
    @Element(name = "objectCategory", required = false)
    private val rawCategory: String?,
    @Element(name = "content", required = false)
    private val rawEmbeds: AEmbeds?,
    @Element(name = "recommendListWNTT", required = false)
    private val rawRecommended: ANewsRecommended?
) : WebPage, Validatable {

    /**
     * A missing originators element becomes an empty list, never null, and is computed once at
     * construction.
     */
    val originators: List<ANewsOriginator> =
        rawOriginators?.originators.orEmpty()

    val recommended: List<ARecommendedNewsEntry> =
        rawRecommended?.recommended.orEmpty()

    val embeds: List<BaseEmbed> =
        rawEmbeds?.embeds.orEmpty()

    val title: String = rawTitle ?: ""

    /**
     * An image gallery without objectCategory gets a fixed label. Other types return rawCategory
     * as it is, which may be null. This getter reads contentType, so it throws when category is
     * absent.
     */
    val category: String?
        get() = if (contentType == NewsContentType.IMG_GALLERY && rawCategory == null) "Zdjęcia" else rawCategory

    val dateLabel: String =
        rawDateLabel ?: ""

    /**
     * Example: dateLabel "A" with update "B" gives "A Aktualizacja: B". A null or blank update
     * gives "A" alone.
     */
    val complexDateLabel: String
        get() = dateLabel + if (dateUpdateLabel.isNullOrBlank()) "" else " Aktualizacja: $dateUpdateLabel"

    val contentType: NewsContentType
        get() = rawContentType!!

    override val linkDesktop: String
        get() = rawLinkDesktop!!

    /**
     * Returns the first error or null. linkDesktop is checked first, so when both are missing only
     * its error is reported.
     */
    override fun processAndValidate(): String? =
        requiredStringError(rawLinkDesktop, "linkDesktop") ?:
        requiredObjectError(rawContentType, "category")

    companion object
}
