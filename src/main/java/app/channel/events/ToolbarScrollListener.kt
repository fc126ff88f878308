/*
 * Sets the activity's app bar elevation from a NestedScrollView's vertical position: zero at the
 * top and the tabLayoutElevation dimension otherwise. It looks up the app bar through the
 * fragment's activity on every scroll change, so the fragment must be attached while scrolling.
 */
package app.channel.events

import androidx.core.widget.NestedScrollView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.channel.ChannelsFragment
import pl.obsalix.news.toolbar.ObsalixAppBarLayout
import pl.pomponik.plotki.obsalix.news.R

class ToolbarScrollListener(
    private val fragment: ChannelsFragment
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val appBarLayout = fragment
            .requireActivity()
            .findViewById<ObsalixAppBarLayout>(ViewIds.appBarLayout)

        val elevation = if (scrollY == 0) {
            0f
        } else {
            fragment.resources.getDimension(R.dimen.tabLayoutElevation)
        }

        appBarLayout.elevation = elevation
    }

}
