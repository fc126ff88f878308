/*
 * Carries a text box's text element; validation passes the raw text to requiredStringError
 * labelled text.
 */
package app.content.embed

import app.util.requiredStringError
import org.simpleframework.xml.Element

data class ATextBoxEmbed(
    @field:Element(name = "text", required = false)
    @param:Element(name = "text")
    val rawText: String?
) : BaseEmbed() {
    val text: String?
        get() = rawText


    override fun processAndValidate(): String? = requiredStringError(rawText, "text")

    constructor() : this(null)
}
