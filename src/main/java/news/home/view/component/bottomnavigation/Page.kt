package news.home.view.component.bottomnavigation

import pl.pomponik.plotki.obsalix.news.R

/**
 * A tab of the bottom navigation: the tag of its navigation host, its navigation graph and its
 * menu item, whose id is also the graph's id.
 */
enum class Page(val tag: String, val navGraphId: Int, val menuItemId: Int) {
    HOME("bottomNavigation#home", R.xml.home_nav, R.id.homeNav);
}
