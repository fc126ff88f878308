package toolbar.menu

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip

import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.ToolbarReadToMeView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

/**
 * Builds and shows the read-to-me tooltip, anchored to the read-to-me view in the toolbar.
 */
class ReadToMeTooltipRunnable(val toolbar: NewsToolbarView) : Runnable {

    override fun run() {
        //czasami toolbar jest niepodpiety do okna aplikacji
        if (toolbar.windowToken == null) {
            // Clears the shown flag, because nothing can be displayed without a window token.
            AppPreferences.isReadToMeTooltipShowed = false
            return
        }
        val context: Context = toolbar.context
        val readToMe = toolbar.findCachedViewById(R.id.readToMe) as ToolbarReadToMeView
        val closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME
        Timber.v("closePolicy: $closePolicy")
        // The library's Builder and show(): anchored to the read-to-me view and following it,
        // shown below the toolbar (the preferred gravity is tried first).
        Tooltip.Builder(context)
            .anchor(readToMe, 0, 0, true)
            .closePolicy(closePolicy)
            .typeface(ResourcesCompat.getFont(toolbar.context, R.font.open_sans_semibold))
            .text(context.getString(R.string.readToMeTooltipMsg))
            .styleId(R.style.ToolTipLayoutStyle)
            .floatingAnimation(Tooltip.Animation.DEFAULT)
            .create()
            .show(toolbar, Tooltip.Gravity.BOTTOM, false)
    }
}
