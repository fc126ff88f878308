package news.home.app.web

import android.os.Bundle
import androidx.navigation.NavArgs
import pl.obsalix.news.webview.WebViewType

/**
 * What the in-app web browser opens and how: the URL, whether the page leaves room for the news
 * toolbar (applyNewsToolbarPadding) and shows it (showToolbar), whether the weather client runs
 * it, and the kind of page for analytics.
 */
data class WebBrowserArgs(
    val url: String,
    val applyNewsToolbarPadding: Boolean = false,
    val setWeatherClient: Boolean = false,
    val webViewType: WebViewType = WebViewType.DEFAULT,
    val showToolbar: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("url", url)
        putBoolean("applyNewsToolbarPadding", applyNewsToolbarPadding)
        putBoolean("setWeatherClient", setWeatherClient)
        putSerializable("webViewType", webViewType)
        putBoolean("showToolbar", showToolbar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebBrowserArgs {
            bundle.classLoader = WebBrowserArgs::class.java.classLoader
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Required argument \"url\" is missing or null")
            return WebBrowserArgs(
                url,
                bundle.getBoolean("applyNewsToolbarPadding", false),
                bundle.getBoolean("setWeatherClient", false),
                (bundle.getSerializable("webViewType") as? WebViewType) ?: WebViewType.DEFAULT,
                bundle.getBoolean("showToolbar", false)
            )
        }
    }
}
