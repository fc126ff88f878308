/*
 * Labels each pager tab: the home label at position 0 when the fragment shows its home channel,
 * otherwise the matching channel page's title, then gives the tab a custom layout.
 */
package app.news.tile

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pl.obsalix.news.list.ListPagerFragment
import pl.pomponik.plotki.obsalix.news.R

class ChannelTabConfigurator(private val fragment: ListPagerFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        tab.text = if (fragment.isHomeChannelShown && position == 0) {
            fragment.resources.getString(R.string.homeChannelLabel)
        } else {
            // With a home tab, positions shift down by one: tab position 3 reads pages[2].
            val homePosition = if (fragment.hasHomeTab()) {
                position - 1
            } else {
                position
            }
            fragment.channelAdapter!!.pages[homePosition].title
        }
        tab.setCustomView(R.layout.item_cutom_tab)
    }
}
