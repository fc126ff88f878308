/*
 * Exercises the consent flow: RodoManager starts RodoActivity, whose web view loads a consent
 * page, and the test acts as that page by calling the object registered as the MobileAppConnector
 * JavaScript interface directly. Results are read from three places: the URL the web view last
 * loaded, the flags in the rodo_preferences shared preferences, and the manager's consent state
 * pair. Consent steps are also checked as analytics events reaching the test news server, counted
 * only from the hit index taken when the test instance is built. The server is started once for
 * the class, before any test runs.
 */
package pl.obsalix.rodo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Pair
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.consent.RodoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.obsalix.news.TestNewsServer
import pl.pomponik.plotki.obsalix.news.R

/** The consent screen as the app opens it, its page answering through the "MobileAppConnector" bridge. */
@RunWith(RobolectricTestRunner::class)
class RodoConsentTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            // JUnit runs this once for the class, before any test instance and its fields exist.
            TestNewsServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preference file the consent screen writes; flags reads booleans from it, giving
     * false for keys never written.
     */
    private val prefs = app.getSharedPreferences("rodo_preferences", Context.MODE_PRIVATE)
    /**
     * Passed to every RodoManager entry point the tests call.
     */
    private val color = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor
    /**
     * JUnit builds a new instance per test, so this is the hit count at that test's start;
     * reported looks only at later hits, and events from earlier tests can't satisfy it.
     */
    private val mark = NewsServer.iwaHits.size
    /**
     * A plain activity, set up per test, that only starts the consent screen and receives its
     * result.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds the consent activity from the intent the host recorded, as the system would have
     * started it.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(RodoActivity::class.java, intent).setup().get()
    private fun url(rodo: RodoActivity) = shadowOf(rodo.rodoView.webView).lastLoadedUrl
    /**
     * The Kotlin object registered under the bridge name, cast to RodoView, so the test calls the
     * page's callbacks directly.
     */
    private fun page(rodo: RodoActivity) =
        shadowOf(rodo.rodoView.webView).getJavascriptInterface("MobileAppConnector") as RodoView
    /**
     * A Pair of the consent kind and a numeric code held as a string.
     */
    private fun state() = RodoManager.getInstance(app).consentState
    private fun flags(vararg keys: String) = keys.map { prefs.getBoolean(it, false) }

    // The application, the manager's listener, reports each consent step to IWA.
    private fun reported(label: String) =
        TestNewsServer.awaitIwaHit(mark) { it["Msg_Type"] == "EVENT" && it["ec0"] == "rodo" && it["ec2"] == label }

    @Test
    fun firstRunSplashKeepsTheChoiceAndClosesOnAccept() {
        // true means the splash was needed; it is started for a result with request code 9999.
        assertTrue(RodoManager.showIfNeeded(host, color))
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(9999, started.requestCode)
        val rodo = open(started.intent)
        assertEquals("https://privacy.example/app/cookies/splash2,app,android,color,2599b9", url(rodo))

        // Unticking the third checkbox (index 2) is saved at once, before accept.
        page(rodo).changeCheckbox(2, false)
        assertFalse(prefs.getBoolean("third_checked", true))
        rodo.rodoView.acceptButton.performClick()

        assertTrue(rodo.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(rodo).resultCode)
        // Accept stores every box as true, so the third box unticked above is true again, along
        // with the changed and accepted markers.
        assertEquals(List(5) { true }, flags("is_checkbox_changed", "accept_clicked", "first_checked", "second_checked", "third_checked"))
        // After a full accept the state is code 1, and with it showIfNeeded returns false, so the
        // splash is not offered again.
        assertEquals(Pair("rodo", "1"), state())
        assertFalse(RodoManager.showIfNeeded(host, color))
        reported("dane_analityczne")
        reported("zaakceptuj")
    }

    @Test
    fun privacySettingsPageSavesTheCheckboxesAndClosesOnX() {
        RodoManager.openSettings(host, color)
        val rodo = open(shadowOf(host).nextStartedActivity)
        // The settings page loads a different URL from the splash and hides the accept button, so
        // leaving it goes through the page's close call.
        assertEquals("https://privacy.example/app/cookies/privacy-policy,checked,101,app,android,color,2599b9,type,1", url(rodo))
        assertEquals(View.GONE, rodo.rodoView.acceptButton.visibility)

        page(rodo).changeCheckbox(0, false)
        page(rodo).changeCheckbox(1, true)
        // Unticking the first box and ticking the second moves the state to code 3 before close,
        // so the change is kept without any accept.
        assertEquals(Pair("rodo", "3"), state())
        page(rodo).close()

        assertTrue(rodo.isFinishing)
        assertEquals(listOf(false, true), flags("first_checked", "second_checked"))
        reported("partner")
        reported("x-polityka_prywatnosci")
    }

    @Test
    fun remindLaterThenTheEnableAllSplashTurnsEverythingOn() {
        // Set before the start, this adds the lang,en segment to both page URLs in this test, the
        // enable-all page included.
        prefs.edit().putBoolean("should_adjust_lang", true).commit()
        RodoManager.startRodoForResult(host, color)
        val splash = open(shadowOf(host).nextStartedActivity)
        assertEquals("https://privacy.example/app/cookies/splash2,app,android,color,2599b9,lang,en", url(splash))
        // Back leaves the splash open; only the page's remind-later or accept closes it.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        page(splash).changeCheckbox(0, false)
        page(splash).remindMeLater()
        assertTrue(splash.isFinishing)
        // Remind-later stores state code 4.
        assertEquals(Pair("rodo", "4"), state())

        // A changed checkbox brings the enable-all splash next time.
        assertTrue(RodoManager.showIfNeeded(host, color))
        val enableAll = open(shadowOf(host).nextStartedActivity)
        // The enable-all page opens instead of the splash, its accept button relabelled to turn
        // everything on.
        assertEquals("https://privacy.example/app/cookies/privacy-policy-action,checked,001,app,android,color,2599b9,lang,en", url(enableAll))
        assertEquals(app.getString(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations), enableAll.rodoView.acceptButton.text)
        reported("plansza-brak-int_part")
        enableAll.rodoView.acceptButton.performClick()

        assertTrue(enableAll.isFinishing)
        // Accepting there returns the state to code 1, the same as a full accept on the splash.
        assertEquals(Pair("rodo", "1"), state())
        reported("wlacz-brak-int_part")
    }

    /**
     * A minimal WebResourceRequest for an image; mainFrame selects whether the failing resource is
     * the page itself or one of its sub-resources.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://privacy.example/app/cookies/logo.png")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageThatFailsToLoadOffersRetryOrClose() {
        RodoManager.openSettings(host, color)
        val rodo = open(shadowOf(host).nextStartedActivity)
        val webView = rodo.rodoView.webView
        // Kept so the check below can show that a retry installs a new WebViewClient instead of
        // reusing this one.
        val firstLoad = shadowOf(webView).webViewClient
        // Looks up the current client on each call, so after a retry the failure reaches the new
        // client.
        val failed = { mainFrame: Boolean -> shadowOf(webView).webViewClient.onReceivedHttpError(webView, request(mainFrame), WebResourceResponse("text/html", "utf-8", 503, "Service Unavailable", emptyMap(), null)) }

        // an image of the page that fails offers nothing; the page itself failing offers a retry
        failed(false)
        assertNull(ShadowDialog.getLatestDialog())
        failed(true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNotSame(firstLoad, shadowOf(webView).webViewClient) // the page loads again
        assertTrue(url(rodo)!!.startsWith("https://privacy.example/app/cookies/privacy-policy,"))

        failed(true)
        // A second page failure shows the same dialog instance again rather than a new one.
        assertTrue(dialog.isShowing)
        // The negative button closes the consent activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rodo.isFinishing)
    }

    @Test
    fun demoHostShowsConsentRegulationsAndSettings() {
        // TestActivity starts the consent screen when it is created; its result is then fed back
        // by hand.
        val demo = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val splash = shadowOf(demo).nextStartedActivity
        assertEquals(RodoActivity::class.java.name, splash.component!!.className)
        shadowOf(demo).receiveResult(splash, Activity.RESULT_OK, null)
        assertEquals("Result Ok", ShadowToast.getTextOfLatestToast())

        demo.findViewById<View>(R.id.pl_obsalix_rodosdk_buttonRodoRegulations).performClick()
        val regulations = shadowOf(demo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, regulations.action)
        assertEquals("http://portal.example/regulamin-aplikacje,lang,en", regulations.dataString)
        demo.findViewById<View>(R.id.pl_obsalix_rodosdk_buttonRodoSettings).performClick()
        assertTrue(shadowOf(demo).nextStartedActivity.getBooleanExtra("show_settings_key", false))

        // The state 2 button puts the manager in ANALYTICS mode and echoes the state in the info
        // text.
        demo.findViewById<View>(R.id.pl_obsalix_rodosdk_state2).performClick()
        assertEquals("state = 2", demo.findViewById<TextView>(R.id.pl_obsalix_rodosdk_stateInfoTextView).text.toString())
        assertEquals(RodoManager.ConsentMode.ANALYTICS, RodoManager.getInstance(app).mode)
    }
}
