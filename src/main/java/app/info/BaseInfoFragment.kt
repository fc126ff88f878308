/*
 * Base for fragments built on the shared info layout, letting subclasses reveal and wire its
 * primary and alternative buttons. Both helpers find the buttons inside the root InfoView of the
 * fragment's view, so they work only while that view exists.
 */
package app.info

import android.view.View
import android.widget.Space
import android.widget.TextView
import news.home.BaseFragment2
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.view.component.ObsalixButton
import pl.obsalix.news.view.component.ObsalixButtonAlt
import pl.pomponik.plotki.obsalix.news.R

abstract class BaseInfoFragment : BaseFragment2(R.layout.fragment_info) {

    fun showPrimaryButton(textId: Int, action: () -> Unit) {
        // The !! throws if this is called before the view is created or after it is destroyed.
        val view = this.view!!.findViewById<InfoView>(ViewIds.root).findViewById<ObsalixButton>(ViewIds.button)
        view.findViewById<TextView>(ViewIds.label).setText(textId)
        view.setOnClickListener(ActionClickListener(action))
        view.visibility = View.VISIBLE
    }

    fun showAlternativeButton(textId: Int, action: () -> Unit) {
        val view = this.view!!.findViewById<InfoView>(ViewIds.root).findViewById<ObsalixButtonAlt>(ViewIds.buttonAlt)
        view.findViewById<TextView>(ViewIds.label).setText(textId)
        view.setOnClickListener(ActionClickListener(action))
        view.visibility = View.VISIBLE
        // Only the alternative button reveals the spacer between the two buttons, so the gap
        // appears only when a second button is shown.
        val space = this.view!!.findViewById<InfoView>(ViewIds.root).findViewById<Space>(ViewIds.buttonsSpace)
        space.visibility = View.VISIBLE
    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }

    /** The questions fill the screen, as the splash they follow does. */
    override fun shouldShowToolbar() = false
}
