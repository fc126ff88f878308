/*
 * Maps one news article, read from XML by Simple Framework, onto a WebPage that can validate
 * itself. Every element is optional when parsed, so each raw constructor field may be null. The
 * public properties wrap these in empty lists, empty strings or a gallery label.
 * processAndValidate checks exactly the two fields that contentType and linkDesktop assert
 * non-null, so a null result there means those getters will not throw.
 */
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
 * The param annotations let Simple build the object through its constructor, and required = false
 * on each field lets any element be absent, leaving that parameter null.
 */
@Root(name = "feed")
data class AObsalixNativeNews(
    @field:Element(name = "title", required = false) @param:Element(name = "title")
    private val rawTitle: String?,
    @field:Element(name = "lead", required = false) @param:Element(name = "lead")
    val lead: String?,
    @field:Element(name = "linkDesktop", required = false) @param:Element(name = "linkDesktop")
    private val rawLinkDesktop: String?,
    @field:Element(name = "category", required = false) @param:Element(name = "category")
    private val rawContentType: NewsContentType?,
    @field:Element(name = "dateTime", required = false) @param:Element(name = "dateTime")
    private val rawDateLabel: String?,
    @field:Element(name = "dateUpdateTime", required = false) @param:Element(name = "dateUpdateTime")
    val dateUpdateLabel: String?,

    @field:Element(name = "source", required = false) @param:Element(name = "source")
    val source: ANewsSource?,
    @field:Element(name = "comments", required = false) @param:Element(name = "comments")
    val comments: ANewsComments?,
    @field:Element(name = "originators", required = false) @param:Element(name = "originators")
    private val rawOriginators: ANewsOriginators?,
    @field:Element(name = "objectCategory", required = false) @param:Element(name = "objectCategory")
    private val rawCategory: String?,
    @field:Element(name = "content", required = false) @param:Element(name = "content")
    private val rawEmbeds: AEmbeds?,
    @field:Element(name = "recommendListWNTT", required = false) @param:Element(name = "recommendListWNTT")
    private val rawRecommended: ANewsRecommended?
) : WebPage, Validatable {

    // Unwrapped once at construction, so a missing originators element yields an empty list
    // instead of null; recommended and embeds below follow the same rule.
    val originators: List<ANewsOriginator> =
        rawOriginators?.originators.orEmpty()

    val recommended: List<ARecommendedNewsEntry> =
        rawRecommended?.recommended.orEmpty()

    val embeds: List<BaseEmbed> =
        rawEmbeds?.embeds.orEmpty()

    // A missing title, and likewise a missing dateTime below, becomes an empty string, so callers
    // never see null for either.
    val title: String = rawTitle ?: ""

    // Computed on every read: a gallery with no objectCategory element gets the fixed label, and
    // anything else returns the raw value, which may be null. It reads contentType, so it throws
    // when category was absent.
    val category: String?
        get() = if (contentType == NewsContentType.IMG_GALLERY && rawCategory == null) "Zdjęcia" else rawCategory

    val dateLabel: String =
        rawDateLabel ?: ""

    // Example: dateLabel "10:00" with update "11:30" gives "10:00 Aktualizacja: 11:30", while a
    // null or blank update leaves just "10:00".
    val complexDateLabel: String
        get() = dateLabel + if (dateUpdateLabel.isNullOrBlank()) "" else " Aktualizacja: $dateUpdateLabel"

    // Throws NullPointerException when the category element was missing, the same case
    // processAndValidate reports.
    val contentType: NewsContentType
        get() = rawContentType!!

    override val linkDesktop: String
        get() = rawLinkDesktop!!

    // The elvis chain returns the linkDesktop result when it is non-null and checks category only
    // otherwise, so at most one message comes back.
    override fun processAndValidate(): String? =
        requiredStringError(rawLinkDesktop, "linkDesktop") ?:
        requiredObjectError(rawContentType, "category")

    companion object
}
