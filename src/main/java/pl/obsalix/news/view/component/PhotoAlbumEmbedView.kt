/*
 * Displays a photo album embed as a title and a button. Clicking the button sends a
 * PhotoAlbumEmbedClickEvent carrying data to eventListener. initView runs in each constructor: it
 * inflates the layout and gives the title its padding and the button its start margin. onLayout
 * then trims the title to the lines that its measured height allows.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import app.info.events.ValueListener
import app.news.content.embed.PhotoAlbumEmbedClickEvent
import pl.pomponik.plotki.obsalix.news.R

class PhotoAlbumEmbedView : FrameLayout {
  constructor(context: Context) : super(context, null) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    initView()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initView()
  }

  /**
   * Must be assigned before the button is clicked, because the click listener reads it together
   * with eventListener.
   */
  lateinit var data: AAlbumPhotoEmbed

  fun initView() {
    LayoutInflater.from(context).inflate(R.layout.photo_album_embed_view, this, true)

    findViewById<ObsalixTextView>(ViewIds.title).setHorizontalPadding(
      ObsalixNewsApplication.newsContentThirdPadding
    )

    findViewById<ObsalixButton>(ViewIds.button).apply {
      (layoutParams as ConstraintLayout.LayoutParams).marginStart =
        ObsalixNewsApplication.newsContentThirdPadding

      setOnClickListener {
        eventListener.onValueChanged(PhotoAlbumEmbedClickEvent(data))
      }
    }
  }

  public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // Limit the title to as many lines as fit into its measured height
    val titleView = findViewById<ObsalixTextView>(ViewIds.title)
    // Integer division drops partial lines: a height of 130px with a line height of 40px gives 3
    // lines, and a height under one line gives 0. Re-measuring with the current size as EXACTLY
    // lets the new maxLines take effect before the children are laid out. The inequality check
    // stops a re-measure on every pass.
    val titleLineCount = titleView.measuredHeight / titleView.lineHeight

    if (titleLineCount != titleView.maxLines) {
      titleView.maxLines = titleLineCount
      measure(
        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
      )
    }

    super.onLayout(changed, left, top, right, bottom)
  }

  lateinit var eventListener: ValueListener
}
