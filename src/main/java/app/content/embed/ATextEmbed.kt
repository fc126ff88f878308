/*
 * Takes the element's own text content rather than a child element, and validates it under the
 * name text.
 */
package app.content.embed

import app.util.requiredStringError
import org.simpleframework.xml.Text

data class ATextEmbed(
    @field:Text(required = false)
    @param:Text
    val rawTex: String?
) : BaseEmbed() {
    val text: String?
        get() = rawTex


    override fun processAndValidate(): String? = requiredStringError(rawTex, "text")

    constructor() : this(null)
}
