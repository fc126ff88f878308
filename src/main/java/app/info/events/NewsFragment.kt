package app.info.events

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.navigation.NavDirections
import app.analytics.events.AnalyticsTracker
import app.news.content.embed.OnPageReadyEvent
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.news.PageType
import pl.obsalix.news.toolbar.NewsToolbarView
import pl.obsalix.news.view.component.content.NewsView
import pl.pomponik.plotki.obsalix.news.R

/**
 * One article opened by its link (argument url): a breaking or special news from the home list, or
 * a link inside an article. Base of the news pager, which shows a channel's articles one a page.
 */
open class NewsFragment(layoutId: Int = R.layout.fragment_news) : BaseNewsFragment(layoutId) {

    private val viewCache = SparseArray<View>()

    /** The article on screen, whose toolbar buttons act on it. */
    open val currentNewsView: NewsView?
        get() = findCachedViewById(R.id.newsView) as NewsView?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = findCachedViewById(R.id.toolbarNews) as NewsToolbarView
        toolbar.findCachedViewById(R.id.toolbarShare)?.setOnClickListener { currentNewsView?.let { share(it) } }
        toolbar.findCachedViewById(R.id.toolbarComments)?.setOnClickListener { currentNewsView?.let { showComments(it) } }
        // Read-to-me is offered once the speech engine has started.
        addDisposable(initTextToSpeech.subscribe { showPageData(currentNewsView) })
    }

    override fun loadInitialNews() {
        (findCachedViewById(R.id.newsView) as NewsView).apply {
            config = NewsView.NewsViewConfig(
                url = NewsFragmentArgs.fromBundle(requireArguments()).url,
                lifecycle = viewLifecycleOwner.lifecycle,
                service = feedService,
                eventListener = this@NewsFragment,
                newsViewListener = this@NewsFragment
            )
            loadContent()
        }
    }

    /** The toolbar follows the article on screen once its content is ready. */
    override fun onValueChanged(value: ValueHolder<*>) {
        if (value is OnPageReadyEvent<*>) {
            if (value.value.source.parent === currentNewsView) showPageData(currentNewsView)
        } else {
            super.onValueChanged(value)
        }
    }

    fun showPageData(newsView: NewsView?) {
        onPageDataReady(newsView?.pageData)
        if (newsView?.pageData != null) {
            ((findCachedViewById(R.id.toolbarNews) as NewsToolbarView).findCachedViewById(R.id.shareGroup))?.visibility = View.VISIBLE
        }
    }

    /** How far the article on screen was read goes to the analytics when the reader leaves it. */
    override fun onStop() {
        AnalyticsTracker.trackContent(currentNewsView?.pageScrollData)
        super.onStop()
    }

    override fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache.put(id, it) }

    override fun clearFindViewByIdCache() = viewCache.clear()

    override fun galleryAction(url: String, albumPhotoEmbed: AAlbumPhotoEmbed): NavDirections =
        ActionNewsPhotoGalleryFragmentToNewsPhotoGalleryFragment(url, "", albumPhotoEmbed)

    override fun newsAction(url: String): NavDirections =
        Directions(R.id.action_global_newsFragment, NewsFragmentArgs(url).toBundle())

    override fun pageAction(url: String, pageType: PageType): NavDirections =
        Directions(R.id.action_global_newsWebBrowserFragment, Bundle().apply {
            putString("url", url)
            putSerializable("pageType", pageType)
        })

    /** The article screens lay nothing over the content. */
    override fun dismissOverlays() {
    }

    private class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId
        override fun getArguments() = arguments
    }
}
