/*
 * Wraps a YouTube player view as a VideoEmbedContract. It loads the embed's attachment id once the
 * player reports ready, and logs an analytics event each time playback enters the playing state.
 * For full screen it detaches the player from its frame and posts an event through eventListener;
 * on exit it posts the opposite event and puts the player back. The host must call setLifecycle()
 * before the view is attached or destroyed, because attach, detach and destroy register or
 * unregister the player as that lifecycle's observer, and videoEmbed must be set before the player
 * is ready for a video to load.
 */
package pl.obsalix.news.view.component.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.info.events.ValueListener
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import app.news.client.ui.component.video.VideoEmbedContract
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.pomponik.plotki.obsalix.news.R

class YoutubeVideoEmbedView : FrameLayout, YouTubePlayerFullScreenListener, VideoEmbedContract {

    /**
     * lateinit: onYouTubePlayerExitFullScreen() or onYouTubePlayerEnterFullScreen() throw UninitializedPropertyAccessException if no listener has been set.
     */
    lateinit var eventListener: ValueListener

    /**
     * Set by setLifecycle(); reading it before then throws UninitializedPropertyAccessException in
     * onAttachedToWindow(), onDetachedFromWindow() or destroy().
     */
    private lateinit var lifecycle: Lifecycle

    /**
     * Read only in onReady(), so a value assigned after the player is ready is not loaded by this
     * class.
     */
    var videoEmbed: AVideoEmbed? = null

    /**
     * Null until onReady() hands over the player, so pause() does nothing before then.
     */
    var youTubePlayer: YouTubePlayer? = null

    /** Kept once found: the player leaves its frame (and this view) while it is full screen. */
    private val playerView by lazy { findViewById<YouTubePlayerView>(ViewIds.playerView) }

    constructor(context: Context) : super(context) {
        setupPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupPlayer()
    }

    /**
     * Reverse order of onYouTubePlayerEnterFullScreen(): the event is posted first, then the player is put back into its frame.
     */
    override fun onYouTubePlayerExitFullScreen() {
        eventListener.onValueChanged(
            VideoFullscreenOffClickEvent(
                this
            )
        )
        findViewById<FrameLayout>(ViewIds.playerFrame).addView(playerView)
    }

    /** The player leaves its full-screen mode, which calls onYouTubePlayerExitFullScreen(). */
    override fun exitFullScreen() {
        playerView.exitFullScreen()
    }

    override fun pause() {
        youTubePlayer?.pause()
    }

    override fun onYouTubePlayerEnterFullScreen() {
        // Removed before the event is posted, because a view that still has a parent cannot be
        // added to another one.
        findViewById<FrameLayout>(ViewIds.playerFrame).removeView(playerView)
        eventListener.onValueChanged(VideoFullscreenOnClickEvent(this))
    }

    /**
     * Inflates before the first access to playerView, because the lazy delegate keeps whatever the
     * first lookup returns.
     */
    private fun setupPlayer() {
        LayoutInflater.from(context)
            .inflate(R.layout.youtube_video_embed_view, this, true)
        with(playerView) {
            addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    // This fires on every change into PLAYING, so resuming after a pause is logged
                    // again.
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.VIDEO_PLAY_CLICK)
                    }
                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    this@YoutubeVideoEmbedView.youTubePlayer = youTubePlayer
                    videoEmbed?.let {
                        // Playback of the attachment starts from 0 seconds.
                        youTubePlayer.loadVideo(it.attachmentId, 0f)
                    }
                }
            })
            // This view receives the player view's enter and exit full-screen callbacks.
            addFullScreenListener(this@YoutubeVideoEmbedView)
        }
    }

    override fun destroy() {
        // Unregistered before release, so the lifecycle no longer forwards events to a released
        // player.
        lifecycle.removeObserver(playerView)
        playerView.release()
    }

    override fun getVideoView(): View = playerView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow(), so the player follows the lifecycle
        // only while attached.
        lifecycle.addObserver(playerView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycle.removeObserver(playerView)
    }

    override fun setLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }
}
