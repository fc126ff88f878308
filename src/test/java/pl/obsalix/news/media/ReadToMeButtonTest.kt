/*
 * Puts NewsToolbarView into a plain themed activity and checks that its read-to-me button speaks
 * the article's sentences, toggles its animated icon while reading and pausing, and clears it at
 * the end. The button needs a ready speech engine, the helper and the text data set on it before
 * its first click. The tooltip test runs ReadToMeTooltipRunnable against a toolbar in the window
 * and one outside it, and reads the popup and the tooltip preference. Preferences and the audio
 * service are reset after each test.
 */
package pl.obsalix.news.media

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.info.news.util.tts.TextToSpeechHelper
import app.info.news.util.tts.TtsInitializer
import app.news.client.media.speech.TextToSpeechData
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import pl.obsalix.news.audioplayer.AudioPlayerService
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.ToolbarReadToMeView
import pl.pomponik.plotki.obsalix.news.R
import toolbar.menu.ReadToMeTooltipRunnable

/**
 * The article toolbar's read-to-me button and its tooltip (the GIF decoder's shadow comes from robolectric.properties).
 */
@RunWith(RobolectricTestRunner::class)
class ReadToMeButtonTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * Set as the content view, so this toolbar is attached to the activity's window; the tooltip
     * test relies on that.
     */
    private val toolbar = NewsToolbarView(activity).also { activity.setContentView(it) }
    private val readToMe = toolbar.findViewById<ToolbarReadToMeView>(R.id.readToMe)
    private val helper = TextToSpeechHelper(activity, this)

    @After
    fun reset() {
        AppPreferences.clear()
        AudioPlayerService.run { pause(); unloadTask(true) }
    }

    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * The animated icon is visible only while the button shows reading in progress.
     */
    private fun animated() = readToMe.findViewById<View>(R.id.iconAnim).visibility == View.VISIBLE

    @Test
    fun theButtonReadsTheArticleShowsItPlayingAndStopsAtItsEnd() {
        Completable.create(TtsInitializer(helper)).subscribe()
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        val sentences = listOf("Marta Lis wraca na scenę", "Aktorka zagra w nowej sztuce")
        // Both the helper and the data must be set before the first click, which reads the data
        // through the helper.
        readToMe.setTextToSpeechHelper(helper)
        readToMe.setCurrentData(TextToSpeechData("pomponik.pl/marta-lis", "Marta Lis wraca na scenę", sentences))
        assertFalse(animated())
        readToMe.performClick()
        assertEquals(sentences, shadowOf(helper.textToSpeech).spokenTextList)
        assertTrue(animated())
        // A second click pauses: the icon stops and the engine is stopped.
        readToMe.performClick()
        assertFalse(animated())
        assertTrue(shadowOf(helper.textToSpeech).isStopped)
        readToMe.performClick()
        assertTrue(animated())
        // Two seconds are enough for both sentences, after which the icon goes back to still.
        idle(2000) // read to the end
        assertFalse(animated())
    }

    @Test
    fun readToMeTooltipShowsUnderTheButtonOnlyWhenTheToolbarIsShown() {
        ReadToMeTooltipRunnable(toolbar).run()
        idle()
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        // The popup content is searched by type, since the tooltip text sits somewhere inside it.
        assertTrue(popup.contentView.find(TextView::class.java)!!.text.startsWith("Dotknij"))

        // a toolbar not yet in a window shows nothing, and the next article tries again
        AppPreferences.isReadToMeTooltipShowed = true
        // A toolbar just made and never added to the activity, so it has no window.
        ReadToMeTooltipRunnable(NewsToolbarView(activity)).run()
        assertFalse(AppPreferences.isReadToMeTooltipShowed)
    }

    /**
     * Depth-first search that checks the view itself before its children, taking children in index
     * order; null if nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }
}
