/*
 * A text view for channel buttons that puts the same appPadding on all four sides; the parent
 * constructor's font-size step runs before this padding.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import pl.obsalix.news.ObsalixNewsApplication

class ChannelButtonView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ObsalixTextView(context, attrs, defStyleAttr) {

  init {
    val appPadding = ObsalixNewsApplication.appPadding
    setPadding(appPadding, appPadding, appPadding, appPadding)
  }
}
