/*
 * Gson target for an oEmbed reply, where html stays null if absent.
 */
package app.facebook.oembed

import com.google.gson.annotations.SerializedName

class FacebookOembed {
    @SerializedName("html")
    var html: String? = null
}
