/*
 * Holds a quiz's attachment ID and URL read from XML, each exposed through a plain getter, and
 * validates both strings.
 */
package app.content.embed

import app.feed.service.Validatable
import app.util.requiredStringError
import org.simpleframework.xml.Element

data class AQuizEmbed(
    @field:Element(name = "attachmentId", required = false)
    @param:Element(name = "attachmentId")
    val rawAttachmentId: String?,
    @field:Element(name = "url", required = false)
    @param:Element(name = "url")
    val rawUrl: String?
) : BaseEmbed(), Validatable {
    val attachmentId: String?
        get() = rawAttachmentId
    val url: String?
        get() = rawUrl


    override fun processAndValidate(): String? {
        // The elvis chain returns the attachmentId error first; url is checked only when
        // attachmentId passes, so at most one error comes back.
        return requiredStringError(rawAttachmentId, "attachmentId") ?: requiredStringError(rawUrl, "url")
    }

    constructor() : this(null, null)
}
