package pl.obsalix.news.view.component.audio

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.news.content.embed.Destroyable
import app.util.setHorizontalPadding
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.view.component.PhotoDescriptionView
import pl.pomponik.plotki.obsalix.news.R

/**
 * Audio embed of a live stream: the stream at the embed's embedUrl plays in the player's own
 * controls (nothing starts by itself), with the title and source as its caption. The player is
 * released in destroy() and paused when the view leaves the window.
 */
class LiveStreamAudioEmbedView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

  private var player: SimpleExoPlayer? = null
  private val playerView get() = findViewById<PlayerView>(R.id.playerView)

  init {
    LayoutInflater.from(context).inflate(R.layout.live_stream_audio_embed_view, this, true)
    setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
  }

  fun setData(data: AAudioEmbed) {
    findViewById<PhotoDescriptionView>(R.id.description).setTitleAndSource(data.title, data.source)
    val streamPlayer = player ?: SimpleExoPlayer.Builder(context).build().also { player = it }
    playerView.player = streamPlayer
    val dataSourceFactory = DefaultDataSourceFactory(context, context.getString(R.string.mediaPlayersUserAgent))
    streamPlayer.prepare(
      ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
        .createMediaSource(Uri.parse(data.embedUrl))
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    player?.playWhenReady = false
  }

  override fun destroy() {
    playerView.player = null
    player?.release()
    player = null
  }
}
