/*
 * Shows a quotation with an optional author line. The layout is inflated and padded in init from
 * every constructor, and setData can be called again to refill it.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.content.embed.ACitationEmbed as CitationEmbed
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class CitationEmbedView : FrameLayout {
  fun init() {
    LayoutInflater.from(context).inflate(R.layout.citation_embed_view, this, true)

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

  fun setData(data: CitationEmbed) {
    findViewById<ObsalixTextView>(ViewIds.text).text = data.text

    // The author line shows only for a non-null, non-blank author: null or "  " hides it, while
    // "Anon" shows it. The text is still assigned afterwards, so a null author clears any earlier
    // value.
    findViewById<ObsalixTextView>(ViewIds.author).visibility =
            if (data.author?.isNotBlank() == true) View.VISIBLE else View.GONE
    findViewById<ObsalixTextView>(ViewIds.author).text = data.author
  }
}
