/*
 * Provides a toolbar button that reads news text aloud through the audio player service and shows
 * an animated icon while its task plays. setCurrentData wraps the text in a TtsTask built on the
 * helper from setTextToSpeechHelper. Clicks start or stop that task, and playback events from the
 * default EventBus switch between the static and the animated icon. The helper must be set before
 * the data, and the data before the first click.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifDrawable
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.audio.task.OnPlaybackTaskPause
import app.audio.task.OnPlaybackTaskPlay
import app.audio.task.TtsTask
import pl.obsalix.news.audioplayer.AudioPlayerService
import app.news.client.media.speech.TextToSpeechData
import app.info.news.util.tts.TextToSpeechHelper as TtsEngine
import pl.pomponik.plotki.obsalix.news.R

class ToolbarReadToMeView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    var currentItem: TtsTask? = null
    var ttsHelper: TtsEngine? = null
    private val iconAnim get() = findViewById<ImageView>(R.id.iconAnim)
    private val icon get() = findViewById<View>(R.id.icon)

    init {
        initView()
    }

    /**
     * The animated image is set from a raw resource in initView and read back as a GifDrawable so
     * its playback can be controlled.
     */
    private val gifDrawable: GifDrawable
            get() = iconAnim.drawable as GifDrawable

    fun initView(){
        LayoutInflater.from(context).inflate(R.layout.toolbar_read_to_me_view, this, true)
        iconAnim.setImageResource(R.raw.read_to_me_icon_new)
        // Stopped at once so the button starts still until its task plays.
        gifDrawable.stop()
    }

    fun showStaticIcon() {
        gifDrawable.stop()
        iconAnim.visibility = View.INVISIBLE
        icon.visibility = View.VISIBLE
    }

    fun showAnimation() {
        // Reset before start so each playback begins the animation from its first frame.
        gifDrawable.reset()
        gifDrawable.start()
        iconAnim.visibility = View.VISIBLE
        icon.visibility = View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releasing this view's usage of the task pairs with the view passed to TtsTask in
        // setCurrentData.
        currentItem?.removeUsage(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPlaybackTaskPlay) {
        // Only events for this view's current task change the icon.
        if (currentItem?.taskId == event.task.taskId) {
            showAnimation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPlaybackTaskPause) {
        if (currentItem?.taskId == event.task.taskId) {
            showStaticIcon()
        }
    }

    override fun performClick(): Boolean {
        super.performClick()

        // A click while this task plays pauses and unloads it; otherwise the task is loaded and
        // played. Each branch logs its own analytics event.
        if (AudioPlayerService.isPlayingTask(currentItem!!)) {
            AudioPlayerService.pause()
            AudioPlayerService.unloadTask(true)
            AnalyticsTracker.trackEvent(AnalyticsEvent.NEWS_READ_PAUSE)
        } else {
            AudioPlayerService.loadTask(currentItem!!)
            AudioPlayerService.play()
            AnalyticsTracker.trackEvent(AnalyticsEvent.NEWS_READ)
        }
        return true
    }

    fun setTextToSpeechHelper(ttsHelper: TtsEngine) {
        this.ttsHelper = ttsHelper
    }

    /**
     * Makes [data] the text this button reads, through the helper set by setTextToSpeechHelper.
     * The same text keeps its task; another one replaces it, and the icon follows the new task.
     */
    fun setCurrentData(data: TextToSpeechData) {
        // The same id means the same text, so the existing task and its icon state are kept.
        if (currentItem?.taskId == data.id) return
        currentItem?.removeUsage(this)
        val task = TtsTask(ttsHelper!!, data, this)
        currentItem = task
        if (AudioPlayerService.isPlayingTask(task)) showAnimation() else showStaticIcon()
    }

}
