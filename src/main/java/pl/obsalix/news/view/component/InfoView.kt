/*
 * A ConstraintLayout that inflates the info layout into itself. Callers then fill a framed icon,
 * an optional extra icon and a title and description, all by resource ID.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.pomponik.plotki.obsalix.news.R

class InfoView : ConstraintLayout {
  fun init() {
    LayoutInflater.from(context).inflate(R.layout.info_view, this, true)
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

  fun setIconWithFrame(iconResId: Int) {
    findViewById<ImageView>(ViewIds.iconFrame).setImageResource(iconResId)
  }

  fun setAdditionalIcon(iconResId: Int) {
    // This is the only place the extra icon is made visible, and nothing in this class hides it
    // again.
    findViewById<ImageView>(ViewIds.iconAddition).apply {
      setImageResource(iconResId)
      visibility = View.VISIBLE
    }
  }

  fun setTexts(titleResId: Int, descResId: Int) {
    // Both arguments are string resource IDs, not text.
    findViewById<TextView>(ViewIds.title).setText(titleResId)
    findViewById<TextView>(ViewIds.desc).setText(descResId)
  }
}
