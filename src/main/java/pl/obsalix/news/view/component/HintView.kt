/*
 * An inflated hint with a ripple that starts hidden and can fade out with a shrink.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.applyRipple
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R

class HintView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.hint_view, this, true)

    applyRipple()
    visibility = View.GONE
  }

  fun hide() {
    // Over 125 ms the view fades to alpha 0 and scales to half size, then goes GONE. Those values
    // stay, so showing it again needs them restored.
    animate()
      .alpha(0f)
      .scaleX(0.5f)
      .scaleY(0.5f)
      .setDuration(125)
      .withEndAction {
        visibility = View.GONE
      }
      .start()
  }
}
