/*
 * Shows one embedded video in an ExoPlayer view, lets the user move that view into and out of a
 * fullscreen container owned by an outside listener, and reports playback to a Gemius stream
 * Player. ExoPlayer analytics callbacks drive the reporting: the first surface size callback
 * creates the Gemius player, startProgram opens a single program, and later state changes become
 * program events. The flags firstEventHandled, eventsEnabled, isSeeking, wasSought and isAutoPlay
 * decide which events go out and with which offset. setLifecycle must run before the view is
 * attached, and data and eventListener must be set before playback or taps reach them.
 */
package pl.obsalix.news.view.component.video

import timber.log.Timber
import android.content.Context
import app.util.setHorizontalPadding
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.gemius.sdk.stream.EventProgramData
import com.gemius.sdk.stream.Player
import com.gemius.sdk.stream.PlayerData
import com.gemius.sdk.stream.ProgramData
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.analytics.AnalyticsCollector

import java.util.concurrent.TimeUnit


import kotlin.math.roundToInt

import com.google.android.exoplayer2.ui.PlayerView

import app.news.client.ui.component.video.VideoEmbedContract
import app.view.video.VolumeChangeObserver
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import app.info.events.ValueListener
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker

import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.obsalix.news.view.component.PhotoDescriptionView
import pl.pomponik.plotki.obsalix.news.R

class ObsalixVideoEmbedView : FrameLayout, VideoEmbedContract, LifecycleObserver, AnalyticsListener {

    private lateinit var lifecycle : Lifecycle
    /**
     * Strips every character outside the allowed set; the ")-/" inside the brackets is a range, so
     * "+" and "," are kept as well.
     */
    private val nameSanitizer = Regex("[^A-Za-z0-9_.!@#*()-/?:;~\$, ]")

    /**
     * Read on every fullscreen tap, so it must be set before the user can touch the button.
     */
    lateinit var eventListener: ValueListener
    /**
     * Supplies the program id and title; startProgram and every event read it, so it must be set
     * before the first surface size callback.
     */
    lateinit var data: AVideoEmbed
    /**
     * Assigned only in onSurfaceSizeChanged; gtPlayerCreated guards every read.
     */
    lateinit var gtPlayer : Player
    lateinit var player: SimpleExoPlayer
    /**
     * Cached lazily because the PlayerView is removed from this hierarchy in fullscreen, after
     * which findViewById could no longer reach it.
     */
    private val playerView by lazy { findViewById<PlayerView>(R.id.playerView) }
    private val playerFrame get() = findViewById<FrameLayout>(R.id.playerFrame)
    private val description get() = findViewById<PhotoDescriptionView>(R.id.description)

    var isFullScreen = false
    var gtPlayerCreated = false
    var programStarted = false
    /**
     * Stays false until the first seek has been processed; onSeekStarted reports no SEEK until
     * then.
     */
    var firstEventHandled = false
    var volumeObserver : ContentObserver? = null
    var isSeeking = false
    /**
     * Set once a SEEK has been reported; later PLAY and SEEK events then carry the real position
     * instead of 0.
     */
    var wasSought = false
    /**
     * True until the play button is tapped; while true, events not flagged as a seek report offset
     * 0.
     */
    var isAutoPlay = true
    var resolution = Size(0, 0)
    /**
     * Cleared when an autoplayed video is restarted from 5000 ms, and set again only when a
     * processed seek lands on position 0.
     */
    var eventsEnabled = true

    constructor(context: Context) : super(context, null) {
        setUpViews()
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs, 0) {
        setUpViews()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        setUpViews()
    }

    /**
     * Rounds current over max music volume, for example 7 of 15 gives 46.67 and so 47.
     */
    private fun getVolumePercent() : Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        return ((currentVolume.toFloat() / maxVolume) * 100).roundToInt()
    }

    // playback is paused in onPause before API 24 and in onStop from API 24 on
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            player.playWhenReady = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            player.playWhenReady = false
        }
    }

    /**
     * The off event goes out first so the listener can detach playerView from its fullscreen
     * container, since addView fails for a view that still has a parent; the view is then put back
     * into playerFrame and the icon reset.
     */
    override fun exitFullScreen() {
        Timber.i("exitFullScreen before, parent ${playerView.parent.hashCode()}, playerFrame ${playerFrame.hashCode()}")

        eventListener.onValueChanged(VideoFullscreenOffClickEvent(this@ObsalixVideoEmbedView))
        Timber.i("exitFullScreen after, parent ${playerView.parent?.hashCode()}")
        playerFrame.addView(playerView)
        playerView.findViewById<ImageView>(R.id.exo_fullscreen).setImageResource(R.drawable.ic_video_fullscreen_enter)
        isFullScreen = false
    }

    fun setUpViews() {
        LayoutInflater.from(context).inflate(R.layout.obsalix_video_embed_view,this,true)
        description.setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)

        // Entering fullscreen removes playerView from playerFrame before the event, so the
        // listener is free to add it elsewhere, for example through getVideoView.
        playerView.findViewById<ImageView>(R.id.exo_fullscreen).setOnClickListener {
            if (!isFullScreen) {
                isFullScreen = true
                playerFrame.removeView(playerView)
                playerView.findViewById<ImageView>(R.id.exo_fullscreen).setImageResource(R.drawable.ic_video_fullscreen_exit)
                eventListener.onValueChanged(
                    VideoFullscreenOnClickEvent(
                        this@ObsalixVideoEmbedView
                    )
                )
            } else {
                exitFullScreen()
            }
        }

        playerView.findViewById<ImageView>(R.id.exo_play).setOnClickListener {
            // restarting an autoplayed video from the start suspends tracking events until the seek is processed
            if (isAutoPlay && player.currentPosition == 5000L) {
                // With events off, onIsPlayingChanged and onSeekStarted send nothing until
                // onSeekProcessed sees position 0.
                eventsEnabled = false
                player.seekTo(0L)
            }
            player.playWhenReady = true
            // From here on event offsets follow the real playback position.
            isAutoPlay = false
            AnalyticsTracker.trackEvent(AnalyticsEvent.VIDEO_PLAY_CLICK)
        }
        val trackSelector = DefaultTrackSelector(context)
        val renderersFactory = DefaultRenderersFactory(context)
        val loadControl = DefaultLoadControl()
        val looper = Util.getLooper()
        val analyticsCollector =
            AnalyticsCollector(Clock.DEFAULT)
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context)
        // The player is built on the looper returned by Util.getLooper and fed to the PlayerView;
        // this view receives its analytics callbacks through the next line.
        player = SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setLooper(looper).build()
        playerView.player = player
        player.addAnalyticsListener(this@ObsalixVideoEmbedView)
    }

    /**
     * The lifecycle must have been set, as it is lateinit. CLOSE is sent before release so the
     * event can still read the player's position.
     */
    override fun destroy() {
        lifecycle.removeObserver(this)
        volumeObserver?.let {
            context.applicationContext.contentResolver.unregisterContentObserver(it)
        }
        if (gtPlayerCreated) {
            sendProgramEvent(Player.EventType.CLOSE)
        }
        player.release()
    }

    override fun getVideoView() : View = playerView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requires setLifecycle to have run before attachment.
        lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback when the view leaves the window and stops reacting to host pause and
        // stop.
        player.playWhenReady = false
        lifecycle.removeObserver(this)
    }

    override fun setLifecycle(lifecycle: Lifecycle) { this.lifecycle = lifecycle }


    /**
     * The SEEK event uses the old wasSought value, so the first reported seek of an autoplayed
     * video still has offset 0; isSeeking suppresses the PAUSE that a seek triggers.
     */
    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        isSeeking = true
        if (firstEventHandled && eventsEnabled) {
            sendProgramEvent(Player.EventType.SEEK, wasSought)
            wasSought = true
        }
    }

    override fun onSurfaceSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int
    ) {
        // Zero sizes keep the previous resolution. CHANGE_RES goes out only when the Gemius player
        // already existed and the size differs, for example 1080x608 followed by 1920x1080 reports
        // "1920x1080".
        if (width != 0 && height != 0) {
            val prev = resolution
            resolution = Size(width, height)
            if (gtPlayerCreated && resolution != prev) {
                sendProgramEvent(Player.EventType.CHANGE_RES)
            }
        }
        // Creation happens on the first callback even if the size was zero, in which case the
        // resolution is reported as "0x0".
        if (!gtPlayerCreated) {
            Timber.d("Init gtPlayer")

            val gtPlayerData = PlayerData()
            val volume = getVolumePercent()
            gtPlayerData.setVolume(if (volume == 0) -1 else volume) // a muted stream is reported as -1
            gtPlayerData.setResolution(formatResolution(resolution))
            gtPlayer =
                Player(context.getString(R.string.gemiusVideoStreamPlayerId),
                    "https://hitcollector.example",
                    context.getString(R.string.gemiusVideoStreamAccountId),
                    gtPlayerData)
            gtPlayer.setContext(context)
            gtPlayerCreated = true

            // watch system settings to follow volume changes
            volumeObserver = VolumeChangeObserver(this, Handler())
            // Registered on the application context with descendants included; destroy unregisters
            // it.
            context.applicationContext.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver!!
            )
        }
        // Called on every size change; startProgram does nothing once a program has been opened.
        startProgram()
    }

    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        // ready
        if (playbackState == STATE_READY) {
            // READY can arrive before the Gemius player exists; the program is then opened by the
            // surface size callback instead.
            startProgram()
        }
        // ended
        if (playbackState == STATE_ENDED) {
            // Dropped by sendProgramEvent if no Gemius player was created yet.
            sendProgramEvent(Player.EventType.COMPLETE)
        }
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        if (!eventsEnabled)
            return

        if (isPlaying) {
            sendProgramEvent(Player.EventType.PLAY, wasSought)
        } else if (player.playbackState != STATE_ENDED && !isSeeking) {
            sendProgramEvent(Player.EventType.PAUSE)
        }
    }

    override fun onSeekProcessed(eventTime: AnalyticsListener.EventTime) {
        isSeeking = false
        // The first processed seek only arms seek reporting and returns before the re-enable
        // check.
        if (!firstEventHandled) {
            firstEventHandled = true
            return
        }

        // a seek back to the very start re-enables tracking events
        if (player.currentPosition == 0L) {
            Timber.d("Set isGtVideoEventEnabled = true")
            eventsEnabled = true
        }
    }

    /**
     * Opens the program once per view, and only after the Gemius player exists.
     */
    fun startProgram() {
        if (gtPlayerCreated && !programStarted) {
            Timber.d("Call gtPlayer.newProgram()")
            val programData = ProgramData()
            // The title is sanitized first and then cut to 64 characters.
            programData.setName(nameSanitizer.replace(PhotoDescriptionView.formatTitle(data.title, data.source), "").take(64))
            // Milliseconds are truncated to whole seconds, for example 125900 ms becomes 125.
            programData.setDuration(TimeUnit.SECONDS.convert(player.duration, TimeUnit.MILLISECONDS).toInt())
            programData.setProgramType(ProgramData.ProgramType.VIDEO)
            programData.setResolution(formatResolution(resolution))
            val volume = getVolumePercent()
            programData.setVolume(if (volume == 0) -1 else volume) // a muted stream is reported as -1
            gtPlayer.newProgram(data.attachmentId, programData)
            programStarted = true
        }
    }

    fun sendProgramEvent(type: Player.EventType, wasSeek: Boolean = false) {
        // gtPlayer is lateinit and exists only after the first size callback; events before it are dropped.
        if (!gtPlayerCreated) return
        val eventData = EventProgramData()
        // Events always report autoplay as false, whatever isAutoPlay holds.
        eventData.setAutoPlay(false)
        eventData.setResolution(formatResolution(resolution))
        val volume = getVolumePercent()
        eventData.setVolume(if (volume == 0) -1 else volume) // a muted stream is reported as -1

        // Whole seconds of the current position, for example 83400 ms gives 83, unless the video
        // is still flagged autoplay and the event is not flagged as a seek.
        val programOffset = if (!wasSeek && isAutoPlay) 0 else
            TimeUnit.SECONDS.convert(player.currentPosition, TimeUnit.MILLISECONDS).toInt()

        Timber.d("Send program event ${type} [offset = ${programOffset}, resolution = ${eventData.getResolution()}, volume = ${eventData.getVolume()}]")
        gtPlayer.programEvent(data.attachmentId, programOffset, type, eventData)
    }

    /**
     * Renders Size(1280, 720) as "1280x720".
     */
    fun formatResolution(res: Size) : String {
        return "${res.width}x${res.height}"
    }
}
