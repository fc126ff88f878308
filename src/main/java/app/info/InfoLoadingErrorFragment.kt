/*
 * Shows the info layout as a loading-error screen. The companion helpers accept any InfoView, so
 * other screens can reuse the error icon and texts and attach a tap action to the icon frame.
 */
package app.info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.view.component.InfoView
import pl.pomponik.plotki.obsalix.news.R

class InfoLoadingErrorFragment : BaseInfoFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast works only when the inflated root view is itself an InfoView.
        showLoadingError(view as InfoView)
    }

    companion object {
        fun showLoadingError(view: InfoView) {
            view.setIconWithFrame(R.drawable.ic_info_loading_error_icon)
            view.setTexts(R.string.info_loading_error_title, R.string.info_loading_error_desc)
        }

        fun setIconClickListener(view: InfoView, listener: () -> Unit) {
            view.findViewById<ImageView>(ViewIds.iconFrame).setOnClickListener(ActionClickListener(listener))
        }
    }
}
