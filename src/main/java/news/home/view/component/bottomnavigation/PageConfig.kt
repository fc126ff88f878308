package news.home.view.component.bottomnavigation

/**
 * The tabs the bottom navigation shows, in order (the first is home), and the tab whose item
 * shows the new-news badge, if any.
 */
class PageConfig(val pages: List<Page>, val badgePage: Page?) {

    /**
     * The tabs, under the name the fragments read.
     */
    val items: List<Page>
        get() = pages
}
