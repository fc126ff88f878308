/*
 * One custom-targeting key/value entry for PublisherAdLoader; both fields default to null.
 */
package app.ads

data class CustomTargeting(
    var key: String? = null,
    var value: String? = null
)
