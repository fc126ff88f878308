/*
 * The default processAndValidate reports no error; embeds that need checks override it.
 */
package app.content.embed

import app.feed.service.Validatable

open class BaseEmbed : Validatable {

    override fun processAndValidate(): String? {
        return null
    }
}
