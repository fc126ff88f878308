/*
 * Drives an ExoPlayer as a playback task. play and pause set playWhenReady before the base class
 * posts its event, and release stops the player before logging. A listener added at construction
 * reacts to the ended state: it notifies the audio player service, rewinds the player and asks the
 * service to hide.
 */
package app.audio.task

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import pl.obsalix.news.audioplayer.AudioPlayerService

class PlayerTask(
    override val taskId: String,
    override val title: String,
    val player: SimpleExoPlayer,
    usage: Any?
) : PlaybackTask(usage) {

    init {
        player.addListener(
            object : Player.EventListener {
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    when (playbackState) {
                        // When playback ends, the service is told so and the player rewinds to
                        // zero, so a later play() starts from the beginning.
                        Player.STATE_ENDED -> {
                            AudioPlayerService.onPlaybackEnded()
                            player.seekTo(0)
                            AudioPlayerService.hideWithDelay(true)
                        }
                    }
                }
            }
        )
    }

    override fun play() {
        // Playback begins once the player is ready, and the play event is posted only after this
        // flag is set.
        player.playWhenReady = true
        super.play()
    }

    override fun pause() {
        player.playWhenReady = false
        super.pause()
    }

    override fun release() {
        player.stop()
        super.release()
    }
}
