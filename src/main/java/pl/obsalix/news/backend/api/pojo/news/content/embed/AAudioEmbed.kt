/*
 * Binds an XML "audio" element to an immutable embed in which every element is optional at parse
 * time, and leaves required values to processAndValidate. Callers should validate first and only
 * then read embedUrl and type, which unwrap the private nullable fields and throw when those were
 * absent.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed

import app.feed.service.Validatable
import app.content.embed.BaseEmbed
import app.util.requiredObjectError
import app.util.requiredStringError
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.AudioType

@Root(name = "audio")
data class AAudioEmbed constructor(
        @param:Element(name = "title") @field:Element(name = "title", required = false) val title: String? = null,

        @param:Element(name = "source") @field:Element(name = "source", required = false) val source: String? = null,

        @param:Element(name = "attachmentId") @field:Element(name = "attachmentId", required = false) val attachmentId: String? = null,

        @param:Element(name = "attachmentExt") @field:Element(name = "attachmentExt", required = false) val attachmentExt: String? = null,

        @param:Element(name = "attachmentType") @field:Element(name = "attachmentType", required = false) private val rawType: AudioType? = null,

        @param:Element(name = "embedUrl") @field:Element(name = "embedUrl", required = false) private val rawEmbedUrl: String? = null,

        @param:Element(name = "gemiusKafId") @field:Element(name = "gemiusKafId", required = false) val gemiusKafId: String? = null,

        @param:Element(name = "gemiusBrn") @field:Element(name = "gemiusBrn", required = false) val gemiusBrn: String? = null,

        @param:Element(name = "gemiusTypologyId") @field:Element(name = "gemiusTypologyId", required = false) val gemiusTypologyId: String? = null
) : BaseEmbed(), Validatable {
    /**
     * The checks are chained with ?:, so the embedUrl check runs only when the attachmentType
     * check yields null, and the first non-null message is the one returned.
     */
    override fun processAndValidate(): String? {
        return requiredObjectError(rawType, "attachmentType")
                ?: requiredStringError(rawEmbedUrl, "embedUrl")

    }

    /**
     * The !! throws NullPointerException when the element was missing, and the embedUrl check in
     * processAndValidate is what reports that case before it is hit.
     */
    val embedUrl get() = rawEmbedUrl!!

    val type get() = rawType!!
}
