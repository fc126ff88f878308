/*
 * Renders one article embed as a clickable card. Each constructor runs init, which inflates the
 * layout once; bind later fills the image and title, and a click reports the bound embed to the
 * bound listener. bind must run before the first click, because both fields it sets are lateinit.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.applyRipple
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.news.content.embed.ArticleEmbedClickEvent
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class ArticleEmbedView : FrameLayout {
  fun init() {
    LayoutInflater.from(context).inflate(R.layout.article_embed_view, this, true)

    applyRipple()

    // The lambda reads data at click time, so a later bind changes the payload. A click before any
    // bind throws on the unset lateinit.
    setOnClickListener {
      eventListener.onValueChanged(ArticleEmbedClickEvent(this.data))
    }

    setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
  }

  constructor(context: Context) : super(context, null) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr) {
    init()
  }

  lateinit var data: AArticleEmbed
  lateinit var eventListener: ValueListener

  fun bind(data: AArticleEmbed, eventListener: ValueListener) {
    // The shimmer is shown before the image load starts, so the completion callback that hides it
    // comes after the show.
    findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).showShimmer(true)

    this.data = data
    this.eventListener = eventListener

    findViewById<AttachmentImageView>(ViewIds.image).setAttachment(data.attachmentId) {
      findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).hideShimmer()
    }
    findViewById<ObsalixTextView>(ViewIds.description).text = data.title
  }
}
