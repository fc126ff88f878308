/*
 * Renders each video and audio embed in a one-row RecyclerView through the app's own factory
 * registry and EmbedAdapter, then drives its player with Robolectric shadows and checks playback
 * state, visible controls and events. Embeds come either from a stub article read from disk, with
 * its base placeholder pointed at the local test server, or from short XML fragments parsed by
 * embed. show gives each adapter a listener that records every event in events and moves
 * full-screen views into a separate container and back, as the article screen does. Media URLs
 * must be registered with ShadowMediaPlayer through media before a player opens them, and the
 * shared audio service is paused and unloaded after each test. The YouTube full-screen test
 * instead launches the whole app and opens the article through navigation.
 */
package pl.obsalix.news.media

import android.content.Intent
import android.net.ConnectivityManager
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.net.converter.AnnotationConverterFactory
import app.content.embed.BaseEmbed
import app.feed.service.FeedService
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.news.content.embed.EmbedAdapter
import app.news.content.embed.EmbedFactoryRegistry
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.audioplayer.AudioPlayerService
import pl.obsalix.news.awaitMain
import pl.obsalix.news.launchLaterRun
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.obsalix.news.view.component.video.ObsalixVideoEmbedView
import pl.obsalix.news.view.component.video.WebVideoEmbedView
import pl.obsalix.news.view.component.video.YoutubeVideoEmbedView
import pl.pomponik.plotki.obsalix.news.R

/** The article's video and audio embeds, each made by the app's embed registry and content adapter in a plain activity;
 * the YouTube video's full screen on the article screen itself. */
@RunWith(RobolectricTestRunner::class)
class MediaEmbedsTest {
    /**
     * Every event the listener receives, in order; JUnit makes a new instance for each test, so
     * the list starts empty each time and single() checks that exactly one event arrived.
     */
    private val events = mutableListOf<ValueHolder<*>>()
    /**
     * The theme is set before setup() runs the lifecycle, so views inflated later resolve the
     * app's theme attributes.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * {base} is replaced by the test server's address, so the embeds' media URLs match the data
     * sources registered in media.
     */
    private val article = AnnotationConverterFactory.serializer.read(AObsalixNativeNews::class.java,
        File("stubs/server/data/articles/marta-lis-wraca-na-scene.xml").readText().replace("{base}", "http://127.0.0.1:8765/"))

    @Before
    fun validate() {
        // Runs the article's own processing before any test takes embeds from it.
        article.processAndValidate()
    }

    /** Robolectric's MediaPlayer knows these files (10 s clips, ready at once) and no other. */
    private fun media(file: String) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/attachments/media/$file"), ShadowMediaPlayer.MediaInfo(10_000, 0))

    @After
    fun close() = AudioPlayerService.run { pause(); unloadTask(true) }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; with 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun embed(xml: String): BaseEmbed =
        AnnotationConverterFactory.serializer.read(AObsalixNativeNews::class.java, "<feed><content>$xml</content></feed>").embeds.single()

    @Suppress("UNCHECKED_CAST")
    private fun <V : View> show(embed: BaseEmbed): V {
        // Like the article screen, the listener moves a full-screen video into its own container and back out.
        val fullScreen = FrameLayout(activity)
        val listener = object : ValueListener {
            override fun onValueChanged(valueHolder: ValueHolder<*>) {
                events += valueHolder
                if (valueHolder is VideoFullscreenOnClickEvent) fullScreen.addView(valueHolder.vc.getVideoView())
                if (valueHolder is VideoFullscreenOffClickEvent) fullScreen.removeView(valueHolder.vc.getVideoView())
            }
        }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // The factory is looked up by the embed's runtime class, and the !! fails for a type
            // the registry has no entry for; the adapter gets a single item.
            adapter = EmbedAdapter(listOf(EmbedFactoryRegistry.factories[embed::class]!!.factory(embed)), activity.lifecycle, FeedService.instance, listener)
        }
        activity.setContentView(list)
        idle()
        // The one row is the embed's view; a wrong V fails with ClassCastException at the caller.
        return list.getChildAt(0) as V
    }

    /**
     * Depth-first search that checks the view itself before its children, taking children in index
     * order; null if nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /**
     * performClick returns true only when a click listener handled it, so a button without one
     * fails here.
     */
    private fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick()).also { idle() }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Keeps the text after the program marker in each line logged under the measurement tag; a
     * line without the marker is kept whole.
     */
    private fun gemius() = ShadowLog.getLogsForTag("Gemius").map { it.msg.substringAfter(" program=6001 ") }

    @Test
    fun uploadedVideoShowsItsPreviewPlaysPausesGoesFullScreenAndIsMeasured() {
        media("6001-V1.mp4")
        val view = show<ObsalixVideoEmbedView>(article.embeds.filterIsInstance<AVideoEmbed>().first())
        val playerView = view.getVideoView() as PlayerView
        // Already prepared and at 5000 ms before any play; the play button, not pause, is shown.
        assertEquals(Player.STATE_READY, view.player.playbackState)
        assertEquals(5000L, view.player.currentPosition)
        assertTrue(view.shown(R.id.exo_play))
        // the system lays out the video surface
        shadowOf(playerView.find(SurfaceView::class.java)).fakeSurfaceHolder.emitSurfaceChanged(0, 640, 360)
        idle()
        assertTrue(gemius().single().startsWith("new "))

        view.click(R.id.exo_play)
        idle(2000)
        assertEquals(Player.STATE_READY, view.player.playbackState)
        assertTrue(view.player.playWhenReady && view.shown(R.id.exo_pause))
        // Two seconds of playback from 5000 ms should give about 7000 ms, but the assertion
        // expects a position between 1000 and 3000 ms.
        assertTrue(view.player.currentPosition in 1000..3000)
        view.click(R.id.exo_pause)
        assertFalse(view.player.playWhenReady)
        assertTrue(view.shown(R.id.exo_play))

        view.click(R.id.exo_fullscreen)
        assertSame(view, (events.single() as VideoFullscreenOnClickEvent).vc)
        // After full screen on, the listener has moved the player view out of the embed and out of
        // its playerFrame.
        assertTrue(playerView.parent !is ObsalixVideoEmbedView && playerView.parent != view.findViewById(R.id.playerFrame))
        view.requestFullscreenOff() // the article screen's back press
        assertSame(view, (events.last() as VideoFullscreenOffClickEvent).vc)
        assertSame(view.findViewById<View>(R.id.playerFrame), playerView.parent)
        // The measurement log is passed as the failure message; the last line must be the pause at
        // offset 2, the two seconds played above.
        assertTrue(gemius().toString(), gemius().last().startsWith("event=PAUSE offset=2 "))
    }

    @Test
    fun youtubeVideoLoadsWhenItsPlayerIsReadyAndFollowsItsControls() {
        val view = show<YoutubeVideoEmbedView>(embed("<video><attachmentType>youtube</attachmentType><attachmentId>yt123</attachmentId>" +
            "<embedApiUrl>https://www.youtube.com/embed/yt123</embedApiUrl></video>"))
        val web = view.find(WebView::class.java)!!
        // the iframe page answers through the player's JavaScript bridge
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)) // the system's sticky network state
        idle()
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The iframe API ready signal comes first and the player ready signal second, with the
        // looper idled after each so the posted handlers run.
        bridge.sendYouTubeIFrameAPIReady()
        idle()
        bridge.sendReady()
        idle()
        // The video id yt123 from attachmentId goes into the loadVideo call.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("loadVideo('yt123'"))
        bridge.sendStateChange("PLAYING") // the page's own play control
        idle()
        // With the bridge reporting PLAYING, pause sends pauseVideo to the page.
        view.pause()
        idle()
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("pauseVideo"))
    }

    @Test
    @Config(qualifiers = "h16000dp") // a tall screen lays out every row of the article
    fun youtubeVideoGoesFullScreenInTheArticleAndBackIntoItsFrame() {
        val main = launchLaterRun()
        // The lambda gives null until the nav host shows the home screen, so navigation starts
        // only after that.
        val home = awaitMain { (main.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.takeIf { it.navController.currentDestination?.id == R.id.homeScreen } }
        home.navController.navigate(R.id.newsFragment, bundleOf("url" to "http://127.0.0.1:${TestNewsServer.PORT}/strony/marta-lis-wraca-na-scene.html"))
        // Found by type anywhere under newsView, since the embed sits inside the article's rows.
        val view = awaitMain { main.findViewById<View>(R.id.newsView)?.find(YoutubeVideoEmbedView::class.java) }
        val player = view.findViewById<YouTubePlayerView>(R.id.playerView)
        val toolbar = main.findViewById<View>(R.id.toolbarNews)
        player.enterFullScreen() // the player's own full-screen control
        idle()
        assertSame(main.findViewById<View>(R.id.videoFullScreenContainer), player.parent)
        assertEquals(View.INVISIBLE, toolbar.visibility)
        // Back press is what leaves full screen here; the player returns to playerFrame and the
        // toolbar is shown again.
        @Suppress("DEPRECATION") main.onBackPressed()
        idle()
        assertSame(view.findViewById<View>(R.id.playerFrame), player.parent)
        assertEquals(View.VISIBLE, toolbar.visibility)
    }

    @Test
    fun webVideoLoadsOverHttpsAndGoesFullScreenWhenItsPageAsks() {
        val view = show<WebVideoEmbedView>(embed("<video><attachmentType>xlink</attachmentType>" +
            "<embedApiUrl>http://127.0.0.1:8765/strony/kulisy-proby-generalnej.html</embedApiUrl></video>"))
        val web = view.findViewById<WebView>(R.id.playerView)
        // The embed URL is requested over https, with the rest of the address unchanged.
        assertEquals("https://127.0.0.1:8765/strony/kulisy-proby-generalnej.html", shadowOf(web).lastLoadedUrl)
        // The page is not really loaded, so the finish callback is called by hand; it removes the
        // placeholder.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertNull(view.findViewById(R.id.placeholder))

        val pageVideo = View(activity)
        var hidden = false
        // The page's own full-screen request; the callback sets hidden when the view is hidden
        // again.
        shadowOf(web).webChromeClient.onShowCustomView(pageVideo, WebChromeClient.CustomViewCallback { hidden = true })
        assertSame(pageVideo, (events.single() as VideoFullscreenOnClickEvent).vc.getVideoView())
        view.requestFullscreenOff()
        // Full screen off must call the page's callback, so the page's video is released.
        assertTrue(hidden)
        assertSame(view, (events.last() as VideoFullscreenOffClickEvent).vc)
    }

    @Test
    fun audioAttachmentPlaysThroughTheAudioServiceAndPauses() {
        media("8001-A1.mp3")
        val view = show<View>(article.embeds.filterIsInstance<AAudioEmbed>().single())
        val player = view.findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer
        view.click(R.id.exo_play)
        assertTrue(player.playWhenReady && player.playbackState == Player.STATE_READY && view.shown(R.id.exo_pause))
        // Playing starts AudioPlayerService, seen as the next service the application started.
        assertEquals(AudioPlayerService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)
        view.click(R.id.exo_pause)
        assertFalse(player.playWhenReady)
        assertTrue(view.shown(R.id.exo_play))
        // Pausing clears the service's playing task.
        assertNull(AudioPlayerService.playingTask)
        // played to its end, it stops at the start, ready to play again
        view.click(R.id.exo_play)
        // 11 seconds passes the 10-second clip's end, so playback ends and the position returns to
        // 0.
        idle(11_000)
        assertTrue(view.shown(R.id.exo_play) && !player.playWhenReady)
        assertEquals(0L, player.currentPosition)
    }

    @Test
    fun liveStreamAudioPlaysAndPausesFromItsControls() {
        // Registered at the same URL the fragment's embedUrl points to, so the shadow can play it.
        media("9001-A1.mp3")
        val view = show<View>(embed("<audio><title>Radio na żywo</title><attachmentType>livestream</attachmentType>" +
            "<embedUrl>http://127.0.0.1:8765/attachments/media/9001-A1.mp3</embedUrl></audio>"))
        val player = view.findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer
        view.click(R.id.exo_play)
        assertTrue(player.playWhenReady && player.playbackState == Player.STATE_READY && view.shown(R.id.exo_pause))
        view.click(R.id.exo_pause)
        assertFalse(player.playWhenReady)
    }
}
