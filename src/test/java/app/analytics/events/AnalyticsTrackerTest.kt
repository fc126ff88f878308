/*
 * Drives the analytics tracker against a local news server that records each IWA hit it receives.
 * The output of the other backends is read from the Robolectric log under the FA and Gemius tags.
 * The server starts once for the class, and each test instance stores the current hit count in
 * mark, so that iwa() only waits for hits made after it. One test shows that clearing the third
 * consent flag silences both logs while IWA hits still arrive. The others cover the screens the
 * running app reports, and events, web views and channels.
 */
package app.analytics.events

import android.app.Activity
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.consent.RodoPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.launchLaterRun
import pl.obsalix.news.webview.WebViewType
import pl.pomponik.plotki.obsalix.news.R

/** AnalyticsTracker: IWA always; Firebase (the GMS analytics) and Gemius only with the analytics consent. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            TestNewsServer.start()
        }
    }

    /**
     * Hits before this index belong to earlier tests, and awaitIwaHit skips them.
     */
    private val mark = NewsServer.iwaHits.size
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /**
     * Waits for a hit after mark in which every given field equals its given value, and returns
     * that hit. The comparison uses equals, so 50.0 must be matched as a Double and not as an Int.
     */
    private fun iwa(vararg fields: kotlin.Pair<String, Any>) =
        TestNewsServer.awaitIwaHit(mark) { hit -> fields.all { hit[it.first] == it.second } }

    @Test
    fun screenViewsGoToFirebaseAndGemiusOnlyWithTheAnalyticsConsent() {
        AnalyticsTracker.trackScreen(activity, Screen.LATEST)
        AnalyticsTracker.sendMetrics(300f, 1000f, 400f, true)
        assertTrue(logged("FA").contains("Setting current screen to: Najnowsze (Activity)"))
        assertTrue(logged("FA").any { it.startsWith("Logging event: screen_view") && it.contains("screen_name=Najnowsze") })
        assertTrue(logged("Gemius").any { it.contains("id=${Screen.LATEST.screenPath} et=PARTIAL_PAGEVIEW") })
        iwa("Msg_Type" to "PAGE_VIEW", "Page_Name" to "Najnowsze")
        // The end-of-view hit for these metrics carries a Scroll of 50.0, the same value
        // IwaSdkTest expects for the same arguments.
        iwa("Msg_Type" to "END_PAGE_VIEW", "Scroll" to 50.0)

        // The log is cleared right after the consent change, so the later empty-log check only
        // counts calls made without consent.
        RodoPreferences.getInstance(activity).setThirdChecked(false)
        ShadowLog.clear()
        AnalyticsTracker.trackScreen(activity, Screen.RESULTS)
        AnalyticsTracker.sendMetrics(0f, 0f, 0f, true)
        AnalyticsTracker.trackEvent(AnalyticsEvent.NEWS_SHARE)

        // Both logs stay empty, yet IWA still receives the page view and the share event checked
        // below.
        assertEquals(emptyList<String>(), logged("FA") + logged("Gemius"))
        iwa("Msg_Type" to "PAGE_VIEW", "Page_Name" to "Wyniki")
        iwa("Msg_Type" to "EVENT", "ec0" to "news", "ec1" to "klik", "ec2" to "share")
    }

    @Suppress("DEPRECATION")
    @Test
    fun screensShownInTheAppAreReportedAndLeavingAnArticleEndsItsView() {
        val main = launchLaterRun()
        iwa("Msg_Type" to "PAGE_VIEW", "Page_Name" to Screen.START.path)
        // An article screen, which Screen does not name, is reported as its default screen.
        val home = (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        // Navigates to the article fragment for a local page, and idling the main looper lets the
        // navigation and its reporting run.
        home.navigate(R.id.newsFragment, bundleOf("url" to "http://127.0.0.1:${TestNewsServer.PORT}/strony/marta-lis-wraca-na-scene.html"))
        shadowOf(Looper.getMainLooper()).idle()
        val article = iwa("Msg_Type" to "PAGE_VIEW", "Page_Name" to Screen.DEFAULT.path)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The search starts just after the article's page view, so an END_PAGE_VIEW from before it
        // cannot satisfy the wait.
        TestNewsServer.awaitIwaHit(NewsServer.iwaHits.indexOf(article) + 1) { it["Msg_Type"] == "END_PAGE_VIEW" }
    }

    @Test
    fun eventsWebViewsAndChannelsGoToIwaAndFirebase() {
        // The label is expected as Lodz_i_okolice, with its letters reduced to plain ASCII and its
        // spaces turned into underscores.
        AnalyticsTracker.trackEvent(AnalyticsEvent.CATEGORY_EDIT_OK, "Łódź i okolice")
        AnalyticsTracker.trackWebView(WebViewType.WIDGET_LIVE)
        // The padded name must appear as Ekran_Sport___lista in both IWA and FA, and the test pins
        // that exact form.
        AnalyticsTracker.trackChannel(" Sport ", true)

        iwa("Msg_Type" to "EVENT", "ec0" to "kategoria_wybor", "ec1" to "klik", "ec2" to "Lodz_i_okolice")
        iwa("Msg_Type" to "EVENT", "ec0" to "Ekran_widget", "ec1" to "view")
        iwa("Msg_Type" to "EVENT", "ec0" to "webview_rodzaj", "ec1" to "wyswietlenie", "ec2" to "live")
        iwa("Msg_Type" to "EVENT", "ec0" to "Ekran_Sport___lista", "ec1" to "view")
        // The FA event names must appear in exactly this order, which is the order of the calls
        // above.
        assertEquals(
            listOf("kategoria_wybor_klik_ok_Lodz_i_okolice", "Ekran_widget", "webview_rodzaj_wyswietlenie_live", "Ekran_Sport___lista"),
            logged("FA").map { it.removePrefix("Logging event: ") }
        )
    }
}
