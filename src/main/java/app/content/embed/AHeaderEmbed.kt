/*
 * Carries a header's text element, exposed as text and passed to requiredStringError under the
 * field name text.
 */
package app.content.embed

import app.util.requiredStringError
import org.simpleframework.xml.Element

data class AHeaderEmbed(
    @field:Element(name = "text", required = false)
    @param:Element(name = "text")
    val rawText: String?
) : BaseEmbed() {
    val text: String?
        get() = rawText


    override fun processAndValidate(): String? = requiredStringError(rawText, "text")

    constructor() : this(null)
}
