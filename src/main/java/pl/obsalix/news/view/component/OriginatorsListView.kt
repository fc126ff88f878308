/*
 * Shows a list of people as styled text rows, one row per originator, inside a container from an
 * inflated layout. Every constructor runs initView, which inflates the layout and pads the view.
 * setData then builds one ObsalixTextView per item and appends it to the originatorsContainer
 * LinearLayout.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.content.orginators.ANewsOriginator
import pl.pomponik.plotki.obsalix.news.R

class OriginatorsListView : FrameLayout {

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

  fun initView() {
    LayoutInflater.from(context).inflate(R.layout.originators_list_view, this, true)
    setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
  }

  /**
   * Each call appends rows, and rows added by earlier calls stay. An empty list adds nothing.
   */
  fun setData(originators: List<ANewsOriginator>) {
    for (item in originators) {
      val view = ObsalixTextView(context)
      view.text = "${item.forename} ${item.surname}"
      view.setTextColor(ResourcesCompat.getColor(resources, R.color.newsContentText, null))
      view.typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
      // getDimension returns pixels, which is why the size below is set with COMPLEX_UNIT_PX. For
      // example, 16px at a scale of 1.25 becomes 20px.
      val textSize = view.resources.getDimension(R.dimen.mdf)
      // Base text size scaled by the user's font size preference
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * AppPreferences.fontSize.scale)
      findViewById<LinearLayout>(ViewIds.originatorsContainer).addView(view)
    }
  }
}
