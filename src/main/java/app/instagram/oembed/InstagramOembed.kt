/*
 * Gson target for an Instagram oEmbed reply, where html stays null if absent.
 */
package app.instagram.oembed

import com.google.gson.annotations.SerializedName

class InstagramOembed {
    @SerializedName("html")
    var html: String? = null
}
