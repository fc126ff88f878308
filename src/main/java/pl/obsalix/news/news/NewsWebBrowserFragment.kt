/*
 * Shows a single web page inside a child WebBrowserFragment, with the share controls of the news
 * toolbar hidden. On view creation it reuses the browser already held by the child fragment
 * manager, or adds one built from the navigation arguments, using the comments web view type for
 * comment pages. It registers itself as the browser's scroll listener so that scrolling moves the
 * bars. canGoBack lets a caller step back through the browser's history first.
 */
package pl.obsalix.news.news

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.navArgs
import news.home.BaseFragment2
import news.home.TabBarState
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.BaseNewsFragment
import app.info.events.NewsWebBrowserFragmentArgs
import news.home.app.web.WebBrowserArgs
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.content.NewsView
import pl.obsalix.news.webview.WebBrowserFragment
import pl.obsalix.news.webview.WebViewType
import pl.pomponik.plotki.obsalix.news.R

class NewsWebBrowserFragment : BaseFragment2(R.layout.fragment_news_web_browser),
    NewsView.OnScrollListener {

    private val args: NewsWebBrowserFragmentArgs by navArgs()
    private var webBrowserFragment: WebBrowserFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbars = requireView().findViewById<NewsToolbarView>(ViewIds.toolbarNews)

        val shareGroup = toolbars.findViewById<Group>(ViewIds.shareGroup)
        shareGroup.visibility = View.GONE
        toolbars.refresh()

        // Comment pages hide the tab bar, but only when isFullScreen holds.
        if (args.pageType == PageType.COMMENTS && isFullScreen) {
            applyTabBarState(TabBarState(View.GONE, 0f), false)
        }

        // Reuse the browser fragment kept by the child fragment manager, or add a new one
        val fragment = childFragmentManager.findFragmentById(R.id.webBrowserFragmentContainer)
        // The safe cast yields null when the container is empty or holds another fragment type,
        // and then a new browser is added below.
        webBrowserFragment = fragment as? WebBrowserFragment

        if (webBrowserFragment == null) {

            val webViewType =
                if (args.pageType == PageType.COMMENTS) WebViewType.COMMENTS else WebViewType.DEFAULT
            val webBrowserArgs =
                WebBrowserArgs(args.url, showToolbar = true, webViewType = webViewType)
            webBrowserFragment = WebBrowserFragment.newInstance(webBrowserArgs)

            childFragmentManager.beginTransaction().apply {
                // commit() runs later, but the field is already set, so the listener assignment
                // below works at once.
                add(R.id.webBrowserFragmentContainer, webBrowserFragment!!)
            }.commit()
        }

        // Set on both paths, so a reused browser also reports its scrolls here.
        webBrowserFragment!!.scrollListener = this
    }

    /** Only with several pages is the bottom bar shown, so only then is there a bar to hide. */
    private val isFullScreen get() = hasMultiplePages

    fun isLoadingMore() = false
    fun isEmptyState() = false

    override fun onScroll(dx: Int, dy: Int) {
        val toolbarNews = requireView().findViewById<NewsToolbarView>(ViewIds.toolbarNews)
        BaseNewsFragment.translateBars(requireActivity(), toolbarNews, dx, dy)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun canGoBack(): Boolean {
        // False when no browser exists; otherwise the result is the browser's report of whether it
        // moved back.
        return webBrowserFragment?.goBackIfPossible() ?: false
    }
}
