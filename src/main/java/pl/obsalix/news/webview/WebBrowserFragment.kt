/*
 * Shows a web page in an ObservableWebView. It loads the navigation argument's URL, rewritten to
 * https with an av=1 query parameter, and picks a weather or default page client by argument. The
 * companion helpers take the fragment as a parameter: onPageLoaded() reveals the web view, hides
 * the loader, optionally pushes the page below the toolbar, reports the URL and logs analytics.
 * trackClick() logs clicks on results and live-match pages, chosen by the current navigation
 * destination. While started, the fragment listens to LocationPermissionManager, where a granted
 * location makes the weather client load a forecast page for those coordinates, and permission and
 * activity results go to that manager first.
 */
package pl.obsalix.news.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.facebook.shimmer.ShimmerFrameLayout
import java.util.regex.Pattern
import news.home.BaseFragment
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.util.createLocationDisabledDialog
import app.util.findActivity
import app.util.forceDarkMode
import app.util.getActionBarHeightDp
import app.util.isDarkThemeOn
import app.util.requestLocationPermission
import app.util.resolveLocationSettings
import app.util.showLocationPermissionsRationale
import app.location.LocationEvent
import app.location.LocationPermissionManager
import app.location.Status
import timber.log.Timber
import news.home.app.web.DefaultWebViewClient
import news.home.app.web.WeatherWebViewClient
import news.home.app.web.WebBrowserArgs
import pl.obsalix.news.view.component.content.NewsView
import pl.obsalix.news.view.component.content.ObservableWebView
import pl.pomponik.plotki.obsalix.news.R

class WebBrowserFragment : BaseFragment(R.layout.fragment_web_browser),
    LocationPermissionManager.LocationListener,
    LocationPermissionManager.ErrorListener {

    /**
     * Called by onPageLoaded() with the URL of each finished page.
     */
    var urlCallback: ((String) -> Unit)? = null

    private val defaultClient by lazy {
        DefaultWebViewClient(this)
    }

    private val args: WebBrowserArgs by navArgs()

    /**
     * Group 1 takes the shortest run after the relacja path up to the first ",id"; for
     * "/na-zywo/relacja/abc,id123" it yields "abc".
     */
    private val liveUrlPattern = Pattern.compile("/na-zywo/relacja/(.*?),id", Pattern.DOTALL)

    /**
     * Group 1 stops at the first comma: "/wyniki/mecz,mid,42,x" misses the first pattern and gives
     * "42" from the second.
     */
    private val resultsPatterns =
        listOf(
            Pattern.compile("/wyniki/rozgrywki-(.*?),", Pattern.DOTALL),
            Pattern.compile("/wyniki/mecz,mid,(.*?),", Pattern.DOTALL)
        )

    private val weatherClient by lazy {
        WeatherWebViewClient(this)
    }

    /**
     * Copied onto the web view in onViewCreated(), so a listener set later does not reach the
     * current view.
     */
    var scrollListener: NewsView.OnScrollListener? = null

    /**
     * Assigned in onViewCreated() just before the first load.
     */
    private lateinit var startUrl: String

    companion object {

        /**
         * Stores each WebBrowserArgs field in the fragment's arguments under a key of the same
         * name.
         */
        fun newInstance(webBrowserArgs: WebBrowserArgs) = WebBrowserFragment().apply {
            arguments = Bundle().apply {
                putString("url", webBrowserArgs.url)
                putBoolean("applyNewsToolbarPadding", webBrowserArgs.applyNewsToolbarPadding)
                putBoolean("setWeatherClient", webBrowserArgs.setWeatherClient)
                putSerializable("webViewType", webBrowserArgs.webViewType)
            }
        }

        fun applyTopMargin(webView: WebView) {
            val context = webView.context
            val rawMarginTop = context.getActionBarHeightDp()
            // The value from getActionBarHeightDp() is written with a px unit; the trailing void 0
            // keeps the javascript: URL from replacing the page with its result.
            val javascript = "javascript:document.body.style.marginTop=\"${rawMarginTop}px\"; void 0"
            webView.loadUrl(javascript)
        }

        /**
         * Forces the https scheme and appends av=1, so an http URL with query b=2 comes back as
         * https with query b=2&av=1. An existing av is not replaced, so a second call adds av=1
         * twice.
         */
        fun toAppUrl(rawUrl: String): String {
            return Uri.parse(rawUrl)
                .buildUpon()
                .scheme("https")
                .appendQueryParameter("av", "1")
                .build()
                .toString()
        }

        /**
         * Logs nothing unless both the current destination and the URL match one of the two
         * screens.
         */
        fun trackClick(fragment: WebBrowserFragment, url: String) {
            val currentDestination = Navigation.findNavController(fragment.requireView()).currentDestination
            // Check if webview is targeting results screen
            if (currentDestination?.id == R.id.widgetResults && url.contains("wyniki/")) {
                // Both patterns are tried, so a URL that matched each one would log two events.
                fragment.resultsPatterns.forEach { pattern ->
                    val matcher = pattern.matcher(url)

                    if (matcher.find()) {
                        val matchId = matcher.group(1)

                        AnalyticsTracker.trackEvent(
                            AnalyticsEvent.RESULTS_SCREEN_CLICK,
                            extraLabel = matchId
                        )
                    }
                }
                // Check if webview is targeting live match screen
            } else if (currentDestination?.id == R.id.widgetLive && url.contains("/na-zywo/relacja")) {
                val matcher = fragment.liveUrlPattern.matcher(url)

                if (matcher.find()) {
                    val matchId = matcher.group(1)

                    AnalyticsTracker.trackEvent(
                        AnalyticsEvent.LIVE_SCREEN_CLICK,
                        extraLabel = matchId
                    )
                }
            }
        }

        fun onPageLoaded(fragment: WebBrowserFragment, view: WebView, url: String) {

            // Skips all work when the fragment's view or its web view is absent.
            if (fragment.view?.findViewById<ObservableWebView>(ViewIds.webView) != null) {

                // One-shot flag, reset before clearHistory() so that only one finished page drops
                // the back stack.
                if (fragment.shouldClearHistory) {
                    fragment.shouldClearHistory = false
                    fragment.requireView().findViewById<ObservableWebView>(ViewIds.webView).clearHistory()
                }

                fragment.requireView().findViewById<ObservableWebView>(ViewIds.webView).isVisible = true

                fragment.requireView().findViewById<ShimmerFrameLayout>(ViewIds.loader).isVisible = false

                if (fragment.args.applyNewsToolbarPadding) {
                    applyTopMargin(view)
                }

                fragment.urlCallback?.invoke(url)

                // Logs the page type from the arguments on every finished page load.
                AnalyticsTracker.trackWebView(fragment.args.webViewType)
            }
        }
    }

    /**
     * Read and reset in onPageLoaded(); while it is true, the next finished page clears the web
     * view's back history.
     */
    private var shouldClearHistory: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DOM storage is enabled along with JavaScript, before the first load.
        with(requireView().findViewById<ObservableWebView>(ViewIds.webView).settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        if (requireContext().isDarkThemeOn()) {
            requireView().findViewById<ObservableWebView>(ViewIds.webView).forceDarkMode()
        }

        // The client is chosen once per view; both clients are lazy, so only the selected one is
        // built.
        requireView().findViewById<ObservableWebView>(ViewIds.webView).webViewClient = if (args.setWeatherClient) {
            weatherClient
        } else {
            defaultClient
        }

        requireView().findViewById<ObservableWebView>(ViewIds.webView).onScrollListener = scrollListener

        startUrl = toAppUrl(args.url)

        Timber.d("Load url $startUrl")

        requireView().findViewById<ObservableWebView>(ViewIds.webView).loadUrl(startUrl)
    }

    /**
     * Returns true after stepping back one page, and false when there is no view or no history.
     */
    fun goBackIfPossible(): Boolean = view?.findViewById<ObservableWebView>(ViewIds.webView)
        ?.takeIf { it.canGoBack() }
        ?.run { goBack(); true } ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<ObservableWebView>(ViewIds.webView).destroy()
    }

    override fun onPermissionRequired() {
        requestLocationPermission()
    }

    override fun onPermissionRationale() {
        showLocationPermissionsRationale()
    }

    override fun onLocationEvent(event: LocationEvent) {
        Timber.d("Location state changed: $event")
        when (event.status) {
            Status.FINE,
            Status.COARSE -> {
                requireView().findViewById<LinearLayout>(ViewIds.weatherLoader)
                    .apply { isGone = true }

                // Each %s formats its Double through toString(), so the coordinates keep a dot
                // decimal separator whatever the device locale.
                if (args.setWeatherClient && event.location != null) {
                    requireView().findViewById<ObservableWebView>(ViewIds.webView).loadUrl(
                        String.format(
                            "https://weather.example/app,av,1?lat=%s&lng=%s&geoExt=1",
                            event.location.latitude,
                            event.location.longitude
                        )
                    )
                }
            }

            Status.LOADING -> {
                requireView().findViewById<LinearLayout>(ViewIds.weatherLoader)
                    .apply { isVisible = true }
            }
            else -> {
                requireView().findViewById<LinearLayout>(ViewIds.weatherLoader)
                    .apply { isGone = true }
            }
        }
    }

    override fun onError(exception: Exception) {
        resolveLocationSettings(exception)
    }

    override fun showErrorDialog() {
        createLocationDisabledDialog(requireActivity()).show()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop(), so location events arrive only while the fragment
        // is started.
        LocationPermissionManager.addListener(this)
    }

    override fun onStop() {
        LocationPermissionManager.removeListener(this)
        // Hides the soft keyboard for whichever view has focus in the activity; this line throws
        // if findActivity() returns null.
        requireContext().findActivity()!!.apply {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                currentFocus?.let { hideSoftInputFromWindow(it.windowToken, 0) }
            }
        }
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The manager returns true when it handled the result, and only unhandled results reach
        // the superclass.
        if (!LocationPermissionManager.handleActivityResult(requireActivity(), requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (!LocationPermissionManager.handlePermissionResult(requireActivity(), requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
