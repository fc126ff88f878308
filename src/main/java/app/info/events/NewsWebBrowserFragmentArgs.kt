/*
 * Rebuilds the web browser fragment's arguments from a navigation Bundle, checking each key. url
 * is required and must be non-null. pageType is optional and falls back to PageType.UNKNOWN when
 * the key is absent.
 */
package app.info.events

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import pl.obsalix.news.news.PageType

data class NewsWebBrowserFragmentArgs(
    val url: String,
    val pageType: PageType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsWebBrowserFragmentArgs {
            // The class loader is set before any read so the bundle can unpack values of this
            // module's own types, such as PageType.
            bundle.classLoader = NewsWebBrowserFragmentArgs::class.java.classLoader
            val __url: String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present but holds null fails with its own message, separate from
                // the missing-key case below.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __pageType : PageType
            if (bundle.containsKey("pageType")) {
                if (Parcelable::class.java.isAssignableFrom(PageType::class.java) || Serializable::class.java.isAssignableFrom(PageType::class.java)) {
                    // A present pageType key holding null throws. Only a missing key gets the
                    // default.
                    __pageType = bundle.get("pageType") as PageType? ?: throw IllegalArgumentException("Argument \"pageType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(PageType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // For example, a bundle with only url set yields a page type of PageType.UNKNOWN.
                __pageType = PageType.UNKNOWN
            }
            return NewsWebBrowserFragmentArgs(__url, __pageType)
        }
    }
}
