package pl.obsalix.news.view.component.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import c0.o.g
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import e.a.a.a.b.d
import e.a.a.a.b.e_2
import e.a.a.a.b.g.a
import e.a.a.a.b.g.c
import news.home.app.ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.info.events.ValueListener
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import news.home.app.ui.component.video.VideoEmbedContract
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.pomponik.plotki.obsalix.news.R

class YoutubeVideoEmbedView : FrameLayout, c, VideoEmbedContract {

    /**
     * lateinit: a() or c() throw UninitializedPropertyAccessException if no listener has been set.
     */
    private lateinit var eventListener: ValueListener

    /**
     * setLifecycle must run before the view is attached to a window, or onAttachedToWindow throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycle: g

    private var videoEmbed: AVideoEmbed? = null

    private var youTubePlayer: e_2? = null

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
     * Reverse order of c(): the event is posted first, then the player is put back into its frame.
     */
    override fun a() {
        eventListener.onValueChanged(
            VideoFullscreenOffClickEvent(
                this
            )
        )
        findViewById<FrameLayout>(ViewIds.playerFrame)
            .addView(findViewById(ViewIds.playerView))
    }

    override fun pause() {
        findViewById<YouTubePlayerView>(ViewIds.playerView).a.e_4.b()
    }

    /**
     * The player is removed from its frame before the event is sent, because a View can have only
     * one parent and receivers may re-add it elsewhere.
     */
    override fun c() {
        findViewById<FrameLayout>(ViewIds.playerFrame).removeView(
            findViewById(ViewIds.playerView)
        )
        eventListener.onValueChanged(VideoFullscreenOnClickEvent(this))
    }

    private fun setupPlayer() {
        LayoutInflater.from(context)
            .inflate(R.layout.youtube_video_embed_view, this, true)
        with(findViewById<YouTubePlayerView>(ViewIds.playerView)) {
            a.`getYouTubePlayer$core_release`().b(object : a() {
                override fun a(youTubePlayer: e_2, state: d) {
                    // Every callback that reports PLAYING logs one event, so repeated plays each
                    // count.
                    if (state == d.PLAYING) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.VIDEO_PLAY_CLICK)
                    }
                }

                override fun b(youTubePlayer: e_2) {
                    this@YoutubeVideoEmbedView.youTubePlayer = youTubePlayer
                    // Loads attachmentId from 0 seconds; with no embed set, nothing is loaded.
                    videoEmbed?.let {
                        youTubePlayer?.a(it.attachmentId, 0f)
                    }                }
            })
            b.a(this@YoutubeVideoEmbedView)
        }
    }

    /**
     * Unregisters from the lifecycle before releasing the player.
     */
    override fun destroy() {
        lifecycle.b(findViewById<YouTubePlayerView>(ViewIds.playerView))
        findViewById<YouTubePlayerView>(ViewIds.playerView).release()
    }

    override fun getVideoView(): View = findViewById<YouTubePlayerView>(ViewIds.playerView)

    /**
     * Registration follows window attachment; onDetachedFromWindow undoes it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycle.a(findViewById<YouTubePlayerView>(ViewIds.playerView))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycle.b(findViewById<YouTubePlayerView>(ViewIds.playerView))
    }

    override fun setLifecycle(lifecycle: g) {
        this.lifecycle = lifecycle
    }
}
