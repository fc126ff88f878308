/*
 * Builds the container for a list of article embeds. Each constructor runs init, which inflates
 * the layout into this frame and gives the inner articles LinearLayout the app-wide content
 * padding; nothing here adds children.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class ArticleListEmbedView : FrameLayout {
  fun init() {
    LayoutInflater.from(context).inflate(R.layout.article_list_embed_view, this, true)

    val layout = findViewById<LinearLayout>(ViewIds.articles)
    // The padding goes on the inner list, not on this frame.
    layout.setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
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
}
