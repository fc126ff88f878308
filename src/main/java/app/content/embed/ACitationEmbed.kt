/*
 * Holds a quote's text and author read from XML elements; validation looks at the text alone.
 */
package app.content.embed

import app.util.requiredStringError
import org.simpleframework.xml.Element

data class ACitationEmbed(
    @field:Element(name = "text", required = false)
    @param:Element(name = "text")
    val text: String?,
    @field:Element(name = "author", required = false)
    @param:Element(name = "author")
    val author: String?
) : BaseEmbed() {

    /**
     * A missing author never causes an error.
     */
    override fun processAndValidate(): String? = requiredStringError(text, "text")

    constructor() : this(null, null)
}
