/*
 * Sends analytics through several channels. Most entry points report to IwaSdk unconditionally.
 * Firebase-style events, screen views and Gemius partial pageviews go through MobileAnalytics and
 * AudienceEvent only when RodoPreferences reports isThirdChecked. trackScreenView stores the
 * screen in pendingScreen, and a later sendMetrics reports it once as a page, clears it and closes
 * the page in IwaSdk; trackContent feeds scroll data into that same path.
 */
package app.analytics.events

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics.iwa.IwaSdk
import app.consent.RodoManager
import app.consent.RodoPreferences
import app.services.analytics.MobileAnalytics
import app.services.Implementation
import app.services.ImplementationRegistry
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import pl.obsalix.news.view.component.content.NewsContentView
import pl.obsalix.news.webview.WebViewType

object AnalyticsTracker {

    /**
     * Evaluated once, when the object is first accessed: HMS gives "HMS" and any other
     * implementation gives "GMS". A later change to the registry is not seen here.
     */
    private val mobileServices: String = when(ImplementationRegistry.currentImplementation){
        Implementation.HMS -> "HMS"
        else -> "GMS"
    }
    /**
     * Sanitized name of the last viewed screen. It is set even without consent, and sendMetrics
     * consumes it only once.
     */
    private var pendingScreen: String? = null
    /**
     * Must be assigned before logFirebaseEvent or sendMetrics runs, including through trackEvent.
     * Otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * A sanitized extraLabel replaces the built-in label for IwaSdk, while the Firebase name keeps
     * the built-in label and appends extraLabel after it. For example, CATEGORY_EDIT_OK with "Moda
     * i styl" gives the IwaSdk label "Moda_i_styl" and the Firebase name
     * "kategoria_wybor_klik_ok_Moda_i_styl". A blank but non-null extraLabel still replaces the
     * label for IwaSdk.
     */
    fun trackEvent(event: AnalyticsEvent, extraLabel: String? = null, extraSuffix: String? = null) {
        val label = extraLabel?.let { SlugUtils.sanitizeName(it) } ?: event.label
        val suffix = extraSuffix?.let { SlugUtils.sanitizeName(it) }
        IwaSdk.trackEvent(event.screen, event.action ,label, suffix)
        logFirebaseEvent(event.buildEventName(extraLabel, extraSuffix))
    }

    fun trackScreen(activity: Activity, screen: Screen) {
        trackScreenView(activity, screen.path, screen.screenPath)
    }

    /**
     * Not consent-gated itself; trackScreenView calls it only after the consent check passes.
     */
    fun sendPartialPageview(screenId: String, context: Context) {
        val partialPageview = with(AudienceEvent(context)) {
            setEventType(BaseEvent.EventType.PARTIAL_PAGEVIEW)
            setScriptIdentifier(screenId)
            addExtraParameter("mobile_services", mobileServices) // Dodaj informację o dostawcy usług
            this
        }
        partialPageview.sendEvent()
    }

    /**
     * Being an expression body, this when must cover every WebViewType. Both widget types also log
     * the "Ekran_widget" view event.
     */
    fun trackWebView(webViewType: WebViewType) = when(webViewType){
        WebViewType.WIDGET ->{
            trackScreenEvent(ScreenEventType.WIDGET)
            trackEvent(AnalyticsEvent.WEBVIEW_WIDGET)
        }
        WebViewType.WIDGET_LIVE -> {
            trackScreenEvent(ScreenEventType.WIDGET)
            trackEvent(AnalyticsEvent.WEBVIEW_LIVE)
        }
        WebViewType.DEFAULT -> {
            trackEvent(AnalyticsEvent.WEBVIEW_NEWS)
        }
        WebViewType.COMMENTS -> {
            trackEvent(AnalyticsEvent.WEBVIEW_COMMENTS)
        }
    }

    fun sendMetrics(progress: Float = 0f, scrollHeight: Float = 0f, screenHeight: Float = 0f, isEnd: Boolean = false) {
        pendingScreen?.let { screenPath ->
            val rawScreen = SlugUtils.sanitizeName(screenPath)
            if (RodoPreferences.getInstance(RodoManager.getInstance(appContext).context).isThirdChecked()) MobileAnalytics.factory.create(appContext).tracker.trackPage(rawScreen)
            pendingScreen = null
        }
        // Sent on every call, whether or not a screen is pending or consent is given.
        IwaSdk.sendEndPageView(progress, scrollHeight, screenHeight, isEnd)
    }

    /**
     * Null data sends nothing at all, and isEnd is always false on this path.
     */
    fun trackContent(scrollPageData: NewsContentView.PageScrollData?){
        scrollPageData?.let {
            sendMetrics(scrollPageData.scroll, scrollPageData.contentHeight,scrollPageData.screenHeight)
        }
    }

    fun trackScreenView(activity: Activity, firebaseScreenId: String, screenPath: String?) {
        // Stored before the consent check, so a later sendMetrics still clears it; sendMetrics
        // repeats the check itself.
        pendingScreen = SlugUtils.sanitizeName(firebaseScreenId)
        if(RodoPreferences.getInstance(RodoManager.getInstance(activity.applicationContext).context).isThirdChecked()){
            val rawScreen = SlugUtils.sanitizeName(firebaseScreenId)
            MobileAnalytics.factory.create(activity.applicationContext).tracker.trackScreen(activity, rawScreen, null)
            // Only screens with a non-null screenPath get a partial pageview: Screen.LATEST does,
            // Screen.WEATHER does not.
            screenPath?.let { sendPartialPageview(screenPath, activity.applicationContext) }
        }
        IwaSdk.trackPageView(SlugUtils.sanitizeName(firebaseScreenId))
    }

    fun trackScreenEvent(screenEvent: ScreenEventType, name: String? = null) {
        // For example, WEATHER with "Krakow" gives "Ekran_widget_pogoda_Krakow". A null or empty
        // name adds nothing, but a blank name still adds an underscore.
        val fullName = screenEvent.path + (if(name.isNullOrEmpty()) "" else "_$name")
        IwaSdk.trackEvent(fullName, "view")
        logFirebaseEvent(fullName)
    }

    fun trackChannel(channelName: String, showList: Boolean) {
        val trimmedChannelName = channelName.trim()
        // For example, " Nowe filmy " with showList true gives "Ekran_Nowe filmy___lista" for
        // IwaSdk. Firebase receives the sanitized "Ekran_Nowe_filmy___lista".
        val fullName = "${ScreenEventType.CHANNEL.path}_${trimmedChannelName}" + if(showList) "___lista" else ""
        IwaSdk.trackEvent(fullName, "view")
        logFirebaseEvent(fullName)
    }

    fun trackNotification(event: AnalyticsEvent, eventValues: NotificationEventValues){
        if("productPomponikPlayStore".contains("fakty", true)){
            IwaSdk.trackEvent(event.screen,event.action, eventValues.type, SlugUtils.removeDiacritics(eventValues.title), eventValues.url)
            val eventName = event.buildEventName(null, null)
            val bundle = Bundle().apply {
                putString("type", eventValues.type)
                putString("title", SlugUtils.removeDiacritics(eventValues.title))
                // Keeps at most the first 100 characters of the url.
                putString("url", eventValues.url.take(100))
            }
            logFirebaseEvent(eventName, bundle)
        }
    }

    /**
     * A true removeDiacritics applies the full sanitizeName, which also turns spaces and dots into
     * underscores.
     */
    fun logFirebaseEvent(event: String, bundle: Bundle? = null, removeDiacritics: Boolean = true) {
        if(RodoPreferences.getInstance(RodoManager.getInstance(appContext).context).isThirdChecked()){
            MobileAnalytics.factory.create(appContext).tracker.logEvent(if(removeDiacritics) SlugUtils.sanitizeName(event) else event, bundle)
        }
    }
}
