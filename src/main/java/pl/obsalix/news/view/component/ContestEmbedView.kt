/*
 * A clickable contest card. init inflates the layout, applies the content padding and wires the
 * root's click to send a ContestEmbedClickEvent with the current data to eventListener.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.content.embed.AContestEmbed as ContestEmbed
import app.info.events.ValueListener
import app.news.content.embed.ContestEmbedClickEvent
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class ContestEmbedView : FrameLayout {
  fun init() {
    LayoutInflater.from(context).inflate(R.layout.contest_embed_view, this, true)

    setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)

    findViewById<ConstraintLayout>(ViewIds.root).setOnClickListener {
      eventListener.onValueChanged(ContestEmbedClickEvent(data))
    }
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

  /**
   * There is no bind method: callers assign data and eventListener directly. Both must be set
   * before the first click, since reading an unset lateinit throws
   * UninitializedPropertyAccessException.
   */
  lateinit var data: ContestEmbed
  lateinit var eventListener: ValueListener
}
