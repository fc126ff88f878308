/*
 * Inflates the horizontal bar layout into itself once at construction and has no other behaviour
 * or state.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R

class HorizontalBarView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.horizontal_bar_view, this, true)
  }
}
