/*
 * Gson model of a widget entry: a title and a url, each null when absent.
 */
package app.model.widget

import com.google.gson.annotations.SerializedName

data class AWidget(
        @SerializedName("title") var title: String? = null,
        @SerializedName("url") var url: String? = null
)
