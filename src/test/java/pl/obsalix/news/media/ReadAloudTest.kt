/*
 * Starts the text-to-speech engine through TtsInitializer and the TextToSpeech shadow, then wraps
 * the sentences in a TtsTask, loads it into AudioPlayerService and plays it. The shadow records
 * every spoken sentence and whether the engine was stopped, so order, repeats and pauses are read
 * from spokenTextList and isStopped. Notification buttons are pressed by inflating the
 * notification's RemoteViews into a real view and clicking in it. The service is paused and
 * unloaded after each test so no task outlives it.
 */
package pl.obsalix.news.media

import android.app.NotificationManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.audio.task.TtsTask
import app.info.news.util.tts.TextToSpeechHelper
import app.info.news.util.tts.TtsInitializer
import app.news.client.media.speech.TextToSpeechData
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import pl.obsalix.news.audioplayer.AudioPlayerService
import pl.pomponik.plotki.obsalix.news.R

/**
 * Reading an article aloud as the toolbar's read-to-me button starts it (its TTS task loaded into the audio
 * service and played), and the service's notification, whose buttons pause, play and close it.
 */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One helper per test instance, shared by the engine start and every task that test reads.
     */
    private val helper = TextToSpeechHelper(app, this)

    @Before
    fun startEngine() {
        // as the article screen starts it; the system's engine then reports it ready
        Completable.create(TtsInitializer(helper)).subscribe()
        // The engine counts as ready only once its init listener gets SUCCESS; reading before that
        // would have no engine to speak.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    @After
    fun close() = AudioPlayerService.run { pause(); unloadTask(true) }

    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Title and page address are fixed; each sentence becomes one spoken entry, in the order
     * given.
     */
    private fun read(vararg sentences: String) = TtsTask(helper, TextToSpeechData("pomponik.pl/marta-lis", "Marta Lis wraca na scenę", sentences.toList()), this)
        .also { AudioPlayerService.loadTask(it); AudioPlayerService.play() }

    /** A tap on the notification's button, in the view the system makes from its RemoteViews. */
    private fun tap(id: Int) {
        // Inflates the contentView of the notification with this id into a view and clicks the
        // button, running the action bound to it; idle then runs what the click posted.
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(7502649).contentView
            .apply(app, FrameLayout(app)).findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun theSentencesAreSpokenInOrderAndTheNotificationPausesPlaysAndCloses() {
        val task = read("Marta Lis wraca na scenę", "Aktorka zagra w nowej sztuce", "Premiera w październiku")
        val tts = shadowOf(helper.textToSpeech)
        assertEquals(listOf("Marta Lis wraca na scenę", "Aktorka zagra w nowej sztuce", "Premiera w październiku"), tts.spokenTextList)
        val started = shadowOf(app).nextStartedService
        // Creates the service from the intent that play() sent and runs onStartCommand once, so it
        // posts its foreground notification.
        val service = Robolectric.buildService(AudioPlayerService::class.java, started).create().startCommand(0, 1).get()
        assertEquals("Marta Lis wraca na scenę", shadowOf(service).lastForegroundNotification.contentView
            .apply(app, FrameLayout(app)).findViewById<TextView>(R.id.notification_title).text)

        tap(R.id.playPause)
        assertTrue(tts.isStopped)
        assertFalse(AudioPlayerService.isPlayingTask(task))
        // paused before the engine began a sentence, play reads again from the first one
        tap(R.id.playPause)
        // spokenTextList keeps growing, so only the last three entries belong to the second play.
        assertEquals(listOf("Marta Lis wraca na scenę", "Aktorka zagra w nowej sztuce", "Premiera w październiku"), tts.spokenTextList.takeLast(3))
        tap(R.id.close)
        assertNull(AudioPlayerService.playingTask)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun readingToTheEndStopsTheEngineAndTheServiceAndTheNextReadingStartsAtTheFirstSentence() {
        val task = read("Jedno", "Dwa")
        // Idling lets the engine finish both sentences; the task is then cleared and the engine
        // stopped.
        idle()
        assertNull(AudioPlayerService.playingTask)
        assertTrue(shadowOf(helper.textToSpeech).isStopped)
        // The service stops later than the task ends, so it is checked only after a further
        // second.
        idle(1000)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        AudioPlayerService.loadTask(task)
        AudioPlayerService.play()
        // The two entries from the first reading plus the two from the second, which starts again
        // from the first sentence.
        assertEquals(listOf("Jedno", "Dwa", "Jedno", "Dwa"), shadowOf(helper.textToSpeech).spokenTextList)
    }
}
