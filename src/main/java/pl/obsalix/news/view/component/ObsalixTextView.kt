/*
 * Base text view for the app. Every constructor calls AppPreferences.applyFontSize on the new view
 * right after super, and the class is open, so subclasses such as ChannelButtonView get the same
 * step.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import pl.obsalix.news.backend.AppPreferences

open class ObsalixTextView : AppCompatTextView {

  constructor(context: Context) : super(context, null) {
    AppPreferences.applyFontSize(this)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    AppPreferences.applyFontSize(this)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    super(context, attrs, defStyleAttr) {
    AppPreferences.applyFontSize(this)
  }
}
