/*
 * Gson model of an oEmbed reply, keeping only its html field, null when absent.
 */
package app.net.oembed.model

import com.google.gson.annotations.SerializedName

class OembedResponse {
    @SerializedName("html")
    var html: String? = null
}
