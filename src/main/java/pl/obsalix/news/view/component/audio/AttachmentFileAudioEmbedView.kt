/*
 * Shows one audio attachment in an inflated layout and plays it through a PlaybackController built
 * in setData. That controller gets the layout's PlayerView, its play and pause buttons and the
 * description view, plus two lambdas: one builds the media source and one formats the title.
 * createMediaSource picks the stream URL and wraps it in an ExoPlayer progressive source. destroy
 * undoes the wiring, so it belongs after setData, when the view leaves the screen.
 */
package pl.obsalix.news.view.component.audio

import timber.log.Timber
import android.content.Context
import app.util.setHorizontalPadding
import app.util.getAttachmentMediaUrl
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.content.embed.Destroyable
import news.home.view.component.audio.PlaybackController

import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.view.component.PhotoDescriptionView
import pl.pomponik.plotki.obsalix.news.R

internal class AttachmentFileAudioEmbedView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

  companion object {
    fun createMediaSource(view: AttachmentFileAudioEmbedView, embed: AAudioEmbed): MediaSource {
      // A non-blank embedUrl wins; otherwise the URL is built from the attachment base URL, the
      // attachment id and an "-A1." suffix. The extension falls back to "mp4" when it is null or
      // blank, so id 42 with no extension gives base + "42-A1.mp4".
      val url = if (embed.embedUrl.isNotBlank()) embed.embedUrl
        else "${view.resources.getAttachmentMediaUrl()}${embed.attachmentId}-A1.${if (embed.attachmentExt.isNullOrBlank()) "mp4" else embed.attachmentExt}"

      Timber.d("Load [$url]")
      // HTTP requests made for this source send the app's media player user agent string.
      val dataSourceFactory = DefaultDataSourceFactory(
        view.context,
        view.context.getString(R.string.mediaPlayersUserAgent)
      )

      return ProgressiveMediaSource
        .Factory(dataSourceFactory, DefaultExtractorsFactory())
        .createMediaSource(Uri.parse(url))
    }
  }

  private var playbackController: PlaybackController? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.attachment_file_audio_embed_view, this, true)
    setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
  }

  override fun destroy() {
    // Unbinds the player from the view before the listener is removed; calling destroy before
    // setData only does this step, since the controller is still null.
    findViewById<PlayerView>(ViewIds.playerView).player = null

    // The controller was itself registered as a listener on its player, so it removes itself here.
    playbackController?.let { it.player.removeListener(it) }
  }

  fun setData(data: AAudioEmbed) {
    // Each call builds a new controller. The media source lambda defers URL building and source
    // creation until the controller asks for it.
    playbackController = PlaybackController(
      embed = data,
      context = context,
      descriptionView = findViewById<PhotoDescriptionView>(ViewIds.description),
      playerView = findViewById<PlayerView>(ViewIds.playerView),
      playButtonView = findViewById<PlayerView>(ViewIds.playerView).findViewById<ImageView>(ViewIds.exo_play),
      pauseButtonView = findViewById<PlayerView>(ViewIds.playerView).findViewById<ImageView>(ViewIds.exo_pause),
      createMediaSourceCallback = { createMediaSource(this, data) },
      getDescriptionCallback =  { PhotoDescriptionView.formatTitle(data.title, data.source) }
    )
  }
}
