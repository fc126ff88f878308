/*
 * Holds the news screen's single required url argument and converts it to and from a Bundle under
 * the key "url".
 */
package app.info.events

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewsFragmentArgs(
    val url: String
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("url", url) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsFragmentArgs {
            // Throws when the key is absent or holds null, so url is never null after parsing.
            bundle.classLoader = NewsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("url")) {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return NewsFragmentArgs(
                bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            )
        }
    }
}
