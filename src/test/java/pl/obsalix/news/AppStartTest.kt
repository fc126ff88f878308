/*
 * Drives MainActivity from launch to the home screen, with the choreographer paused and the news
 * server started before each test. launch builds the activity and then settles. settle advances
 * the main looper by 4 s in 100 ms steps, first waiting each time for FeedService to leave
 * INSTALLING. show collects the visible texts of the window and of any showing dialog, prints them
 * and returns them for assertions. click finds a shown text with a given label and clicks its
 * nearest clickable ancestor. The tests cover a first run through consent and the questions, a
 * later run, a server outage with retry, and push and deep-link intents opening an article.
 */
package pl.obsalix.news

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.feed.service.FeedService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import pl.obsalix.news.backend.AppPreferences
import androidx.navigation.fragment.NavHostFragment
import news.home.view.component.bottomnavigation.Page
import pl.obsalix.rodo.RodoActivity
import pl.pomponik.plotki.obsalix.news.R
import java.util.concurrent.TimeUnit

/**
 * The app's start, launched through the manifest's launcher intent against the stand-in news server.
 * Each step prints what the screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each access returns the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // Frames wait for the clock, so that the splash animation, which repeats while the app loads, ends.
        ShadowChoreographer.setPaused(true)
        TestNewsServer.start()
    }

    @Test
    fun firstRunGoesFromSplashThroughConsentAndQuestionsToHome() {
        // The default argument is the launcher intent, as the system would use it.
        val main = launch()
        show(main, "1-splash")
        assertFalse(main.supportActionBar!!.isShowing)
        // Robolectric records activities started for result but does not run them, so the test
        // builds the consent activity itself from the recorded intent.
        val consent = shadowOf(main).nextStartedActivityForResult
        assertEquals(RodoActivity::class.java.name, consent.intent.component!!.className)
        val rodo = Robolectric.buildActivity(RodoActivity::class.java, consent.intent).setup().get()
        show(rodo, "2-consent")
        rodo.findViewById<View>(R.id.acceptButton).performClick()
        settle()
        assertTrue(rodo.isFinishing)
        // Returns the consent result to MainActivity as the system would after the consent screen
        // finishes, which lets the start go on to the questions.
        shadowOf(main).receiveResult(consent.intent, shadowOf(rodo).resultCode, shadowOf(rodo).resultIntent)
        settle()
        show(main, "3-push-question")
        assertFalse(main.supportActionBar!!.isShowing)
        // Accepting the push question is what sets isPushEnabled, which is checked at the end.
        click(main, R.string.info_notification_ok)
        show(main, "4-location-question")
        assertFalse(main.supportActionBar!!.isShowing)
        // Declining the location question is the last step before home shows.
        click(main, R.string.info_weather_cancel)
        assertHome(main, "5-home")
        assertTrue(AppPreferences.isPushEnabled)
    }

    @Test
    fun laterRunSkipsConsentAndQuestions() {
        answeredBefore()
        val main = launch()
        // No activity was started, so consent was not requested again.
        assertNull(shadowOf(main).nextStartedActivity)
        assertHome(main, "later-run-home")
    }

    @Test
    fun serverDownShowsErrorDialogAndRetryGoesOn() {
        answeredBefore()
        // Stopped before launch, so the first load fails and an error dialog appears.
        TestNewsServer.stop()
        val main = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        show(main, "error-dialog")
        // Restarted before the retry click, so the retried load succeeds.
        TestNewsServer.start()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertHome(main, "after-retry-home")
    }

    @Test
    fun pushAndDeepLinkIntentsOpenTheirArticle() {
        answeredBefore()
        val article = "http://127.0.0.1:${TestNewsServer.PORT}/strony/marta-lis-wraca-na-scene.html"
        val fromPush = launch(Intent(Intent.ACTION_MAIN).putExtra("url", article))
        assertArticle(fromPush, article, "push-article")
        // The encoded article url is the link parameter of an app link, and the article argument
        // is expected to come out decoded as the original url.
        val link = Uri.parse("https://obsalix.page.link/?link=" + Uri.encode(article))
        assertArticle(launch(Intent(Intent.ACTION_VIEW, link)), article, "deep-link-article")
    }

    private fun assertArticle(main: MainActivity, url: String, name: String) {
        show(main, name)
        // Looked up by the home page's tag, since the article is pushed onto that tab's nav graph.
        val home = main.supportFragmentManager.findFragmentByTag(Page.HOME.tag) as NavHostFragment
        val entry = home.navController.currentBackStackEntry!!
        assertEquals(R.id.newsFragment, entry.destination.id)
        assertEquals(url, entry.arguments!!.getString("url"))
    }

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return main
    }

    /** Lets 4 s pass on the main looper, waiting in real time while the feed service loads over the network. */
    private fun settle() = repeat(40) {
        // Bounds each round's wait for the install at 10 s of real time, so a stalled load cannot
        // hang settle.
        val deadline = System.currentTimeMillis() + 10_000
        while (FeedService.instance.installState == FeedService.InstallState.INSTALLING && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 40 rounds of 100 ms make the 4 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
    }

    private fun assertHome(main: MainActivity, name: String) {
        settle()
        val texts = show(main, name)
        // The primary navigation fragment is the host of the selected tab, and its tag must be the
        // home page's.
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(Page.HOME.tag, host.tag)
        assertEquals(R.id.homeScreen, host.navController.currentDestination?.id)
        assertTrue(main.supportActionBar!!.isShowing)
        // The texts are passed as the message, so a failure shows what the screen held.
        assertTrue(texts.toString(), main.getString(R.string.homeChannelLabel) in texts)
    }

    private fun click(activity: Activity, text: Int) {
        val label = activity.getString(text)
        // Matches only a shown text equal to the whole label; first() throws if there is none.
        var view: View = findTexts(activity.window.decorView).first { it.isShown && it.text.toString() == label }
        // A label may sit in a TextView that does not take clicks, so the loop climbs the parents
        // until one does.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        settle()
    }

    private fun findTexts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { findTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the visible texts of the activity's window and of a dialog over it. */
    private fun show(activity: Activity, name: String): List<String> {
        // takeIf drops a dismissed latest dialog, so only a showing dialog contributes texts.
        val windows = listOfNotNull(activity.window, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window)
        val texts = windows.flatMap { findTexts(it.decorView) }.filter { it.isShown && it.text.isNotBlank() }
            .map { it.text.toString() }
        println("== $name: ${activity.javaClass.simpleName}\n" + texts.joinToString("\n") { "  $it" })
        return texts
    }
}
