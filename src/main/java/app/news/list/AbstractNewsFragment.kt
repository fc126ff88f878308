/*
 * Base screen for one news channel that shows a paged grid of news from the subclass's repository
 * in a swipe-to-refresh list, with a shimmer loader and an error view. Each load subscribes to the
 * repository and hands results to PagedListObserver and failures to ErrorObserver, which both call
 * back into this fragment's views and loader. Views are found through getCachedView, whose cache
 * is emptied when the view hierarchy is destroyed. The id of the top news item is remembered
 * across resumes and saved state, so a new item at the top can be announced with a hint once the
 * user has scrolled down.
 */
package app.news.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.channel2.NewsListRepository
import app.info.events.NewsPosition
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.info.InfoLoadingErrorFragment.Companion.setIconClickListener
import app.info.InfoLoadingErrorFragment.Companion.showLoadingError
import app.news.tile.HomeViewModel
import app.news.tile.NewsViewEvent
import com.facebook.shimmer.ShimmerFrameLayout
import news.home.BaseFragment
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.view.component.HintView
import pl.obsalix.news.view.component.InfoView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class AbstractNewsFragment : BaseFragment(R.layout.item_refresh_list_view),
    ValueListener, OnRefreshListener {

    /**
     * Set by the error retry handler after it inflates the loading layout, or by subclasses since
     * it is protected; while null, showLoader and hideLoader do nothing.
     */
    protected var loadingView: ShimmerFrameLayout? = null
    /**
     * PagedListObserver submits lists to it directly, so it has to be assigned before the first
     * result arrives; it is dropped in onDestroyView.
     */
    var adapter: PagedNewsAdapter? = null
    /**
     * Maps a view id to the view found for it; it is created lazily and cleared in onDestroyView
     * so entries never outlive the view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Scoped to the activity, so a tab selection made elsewhere reaches every channel fragment.
     */
    private val viewModel by activityViewModels<HomeViewModel>()

    /**
     * Id of the top item seen last; updateFirstNewsId compares against it, and it survives
     * recreation under the key "firstNewsId".
     */
    private var firstNewsId: String? = null

    abstract fun getNewsRepository(): NewsListRepository

    abstract fun getLayoutResId(): Int

    /**
     * The subscription joins the fragment's disposables, so it is released together with them.
     */
    override fun loadInitialNews() {
        getNewsRepository().observePagedNews().subscribe(
            PagedListObserver(this), ErrorObserver(
                this
            )
        ).also { addDisposable(it) }
    }

    override fun setupListeners() {
        (getCachedView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setColorSchemeColors(
            ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
        )
        (getCachedView(ViewIds.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener(this)
        // Reselecting this channel's tab scrolls the list to the top and reloads it.
        viewModel.selectedTab.observe(
            this,
            Observer { selectedTab ->
                if (selectedTab == getChannelId()) {
                    (getCachedView(ViewIds.newsRecycler) as RecyclerView).scrollToPosition(0)
                    loadInitialNews()
                    // Reset so the stored selection cannot fire again, since LiveData delivers its
                    // latest value to observers that attach later.
                    viewModel.selectedTab.value = null
                }
            })
    }

    /**
     * One-off reload through loadPagedList(false); its result and errors go through the same
     * observers as the initial load.
     */
    fun reloadNews() {
        getNewsRepository().loadPagedList(false).subscribe(
            PagedListObserver(this), ErrorObserver(
                this
            )
        ).also { addDisposable(it) }
    }

    fun getChannelId() = getNewsRepository().channelId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firstNewsId = savedInstanceState?.getString("firstNewsId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ad views held as keys in the adapter's adViews map are destroyed before the adapter
        // reference is dropped.
        adapter?.adViews?.forEach { it.key.destroy() }
        adapter = null
        loadingView = null
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // On return, the current top item is compared with the remembered one, so news that
        // arrived in the meantime can raise the hint.
        adapter?.currentList?.firstOrNull()?.id?.also {
            updateFirstNewsId(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("firstNewsId", firstNewsId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoadingError(getCachedView(ViewIds.errorView) as InfoView)
        // Retry: the loader layout is inflated into the root only while loadingView is still null;
        // then the loader shows, the error view hides and the news loads again.
        setIconClickListener(getCachedView(ViewIds.errorView) as InfoView) {
            if (loadingView == null) {
                val contentView = requireView() as ViewGroup
                val viewToLoad = LayoutInflater.from(contentView.context).inflate(
                    getLayoutResId(), contentView, false
                )
                contentView.addView(viewToLoad)
                loadingView = (getCachedView(ViewIds.refreshWrapper) as FrameLayout).findViewById(R.id.loader)
            }
            showLoader()
            (getCachedView(ViewIds.errorView) as InfoView).visibility = View.GONE
            loadInitialNews()
        }
    }

    private fun showLoader() {
        loadingView?.let {
            Timber.d("showLoader")
            it.startShimmer()
            it.visibility = View.VISIBLE
        }
    }

    internal fun hideLoader() {
        loadingView?.let {
            Timber.d("hideLoader")
            it.stopShimmer()
            it.visibility = View.GONE
        }
    }

    fun setupGridLayout(adapter: PagedNewsAdapter) {
        // The span count equals adSpacing. ITEM tiles take one span and every other type takes the
        // whole row, so with adSpacing 3 three ITEM tiles share a row while BIG_ITEM, AD and
        // PROGRESS each sit alone.
        val layoutManager = GridLayoutManager(context, adapter.adSpacing).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (adapter.itemTypeAt(position) == ItemType.ITEM) 1
                    else adapter.adSpacing
            }
        }
        (getCachedView(ViewIds.newsRecycler) as RecyclerView).layoutManager = layoutManager
    }

    override fun onValueChanged(event: ValueHolder<*>) {
        Timber.d("onEvent, " + event.javaClass.toString())
        if (event is NewsViewEvent) {
            val navController = Navigation.findNavController(requireView())
            // Navigation runs only while homeScreen is the current destination, because the action
            // starts there; a tap that arrives after leaving the screen is ignored.
            if (navController.currentDestination?.id == R.id.homeScreen) {
                event.value.apply {
                    // apply hands back the event value, so the click is tracked before navigation
                    // starts.
                    AnalyticsTracker.trackEvent(
                        AnalyticsEvent.SERVICE_MATERIAL_CLICK,
                        extraLabel = item.service
                    )
                }.let {
                    val navLogic = NewsPosition(getChannelId(), it.item.id)
                    val bundle = bundleOf(
                        "channelId" to navLogic.channelId,
                        "newsId" to navLogic.newsId
                    )
                    navController.navigate(
                        R.id.action_homeScreen_to_newsPager,
                        bundle
                    )
                }
            }
        }
    }

    // Shows the new-news hint when the first item changed while the list is scrolled away from the top
    internal fun updateFirstNewsId(currentFirstNewsId: String?) {
        // The as? cast yields null for any other layout manager, and then nothing happens and
        // firstNewsId stays as it was.
        val layoutManager = (getCachedView(ViewIds.newsRecycler) as RecyclerView).layoutManager as? GridLayoutManager
        layoutManager?.let {
            val firstVisiblePosition = it.findFirstVisibleItemPosition()
            // When nothing is laid out yet, firstNewsId is left untouched and the comparison waits
            // for a later call.
            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                Timber.d(
                    "channel ${getChannelId()}, firstVisiblePosition $firstVisiblePosition, " +
                            "firstNewsId $firstNewsId, currentFirstNewsId $currentFirstNewsId"
                )

                // A hint needs a stored id, because with firstNewsId null the equals call gives
                // null rather than false, so the first id seen is only recorded. Example: stored
                // "a", current "b", first visible position 4 gives a hint; at position 0 the new
                // top item is already in view.
                if (firstVisiblePosition != 0 && firstNewsId?.equals(currentFirstNewsId) == false) {
                    (getCachedView(ViewIds.hint) as HintView).apply {
                        setOnClickListener {
                            (getCachedView(ViewIds.newsRecycler) as RecyclerView).scrollToPosition(0)
                            (getCachedView(ViewIds.hint) as HintView).hide()
                        }
                        findViewById<TextView>(ViewIds.msg).text = resources.getString(R.string.newNewsHint)
                        visibility = View.VISIBLE
                        alpha = 0f
                        scaleX = .5f
                        scaleY = .5f
                        // Pops in from half size and full transparency over 125 ms.
                        animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(125)
                            .start()

                        // Hides itself after 4000 ms on the main thread.
                        AndroidSchedulers.mainThread()
                            .scheduleDirect({ hide() }, 4000, TimeUnit.MILLISECONDS)
                    }
                }
                // Recorded whether or not the hint was shown, so the same change is not announced
                // twice.
                firstNewsId = currentFirstNewsId
            }
        }
    }

    /**
     * A missing view is stored as null, but get then returns null, so the lookup runs again on the
     * next call; before the view exists, or after it is gone, the result is null.
     */
    open fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(viewId)
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(viewId)
            viewCache?.put(viewId, cachedView)
        }
        return cachedView
    }

    /**
     * Called from onDestroyView, so later lookups find views in the new hierarchy.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
