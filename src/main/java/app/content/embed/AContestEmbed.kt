/*
 * Wraps an optional contest URL read from XML and exposes it, unchanged, through url.
 */
package app.content.embed

import app.feed.service.Validatable
import app.util.requiredStringError
import org.simpleframework.xml.Element

data class AContestEmbed(
    @field:Element(name = "url", required = false)
    @param:Element(name = "url")
    val rawUrl: String?
) : BaseEmbed(), Validatable {
    val url: String?
        get() = rawUrl


    override fun processAndValidate(): String? {
        // Returns the helper's verdict for the raw URL, with url as the reported field name.
        return requiredStringError(rawUrl, "url")
    }

    constructor() : this(null)
}
