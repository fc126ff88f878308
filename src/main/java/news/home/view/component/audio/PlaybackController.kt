package news.home.view.component.audio

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.task.PlayerTask
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import pl.obsalix.news.audioplayer.AudioPlayerService
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed

/**
 * Plays an audio embed through the app's audio player service: the play button loads the embed's
 * task into the service (preparing the media on first use) and starts it, the pause button pauses
 * it, and the buttons follow the player's state. The caption shows the embed's description.
 */
class PlaybackController(
    val embed: AAudioEmbed,
    context: Context,
    descriptionView: TextView,
    playerView: PlayerView,
    private val playButtonView: ImageView,
    private val pauseButtonView: ImageView,
    private val createMediaSourceCallback: () -> MediaSource,
    getDescriptionCallback: () -> String
) : Player.EventListener {

    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()

    private val task: PlayerTask
    private var prepared = false

    init {
        playerView.player = player
        player.addListener(this)
        val description = getDescriptionCallback()
        descriptionView.text = description
        descriptionView.visibility = if (description.isBlank()) View.GONE else View.VISIBLE
        task = PlayerTask(embed.attachmentId ?: embed.hashCode().toString(), description, player, this)
        playButtonView.setOnClickListener { play() }
        pauseButtonView.setOnClickListener { AudioPlayerService.pause() }
        showButtons(player.playWhenReady)
    }

    private fun play() {
        if (!prepared) {
            player.prepare(createMediaSourceCallback(), true, true)
            prepared = true
        }
        AudioPlayerService.loadTask(task)
        AudioPlayerService.play()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        showButtons(playWhenReady && playbackState != Player.STATE_ENDED)
    }

    private fun showButtons(playing: Boolean) {
        playButtonView.visibility = if (playing) View.GONE else View.VISIBLE
        pauseButtonView.visibility = if (playing) View.VISIBLE else View.GONE
    }
}
