/*
 * Shows the home news list: it loads the first page of the first feed channel off the main thread,
 * then builds a NewsAdapter around that page's first item and attaches it to the recycler together
 * with a tab observer. Click, load and permission events arrive through the default EventBus on
 * the main thread; clicks become analytics plus navigation, and load outcomes switch between
 * loader, error view and list. Permission and settings results go to LocationPermissionManager
 * first and reach the base class only when it reports them unhandled. onDestroyView releases the
 * adapter's ad views and pending loads and removes the tab observers.
 */
package app.home.feed

import app.util.createLocationDisabledDialog
import app.util.resolveLocationSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import news.home.BaseFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.analytics.events.SlugUtils.toServiceName
import app.info.events.NewsFragmentArgs
import app.info.events.NewsPosition
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.news.NewsItem
import app.channel2.NewsListRepository
import app.channel2.PagedListLoader
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.ChannelLabelClickBusEvent
import app.news.tile.SpecialNewsViewClickEvent as ClickEvent
import app.home.HideLoaderEvent
import app.news.tile.HomeViewModel
import app.news.tile.ChannelLabelClickEvent as ItemClickEvent
import app.home.LocationPermissionRequestEvent
import app.news.tile.MoreChannelsEvent
import app.home.NewsLoadErrorEvent
import app.home.NewsLoadedEvent
import app.news.tile.NewsViewEvent
import app.news.tile.NewsClickEvent as TileClickEvent
import app.news.list.ClickCountViewModel
import app.location.LocationPermissionManager
import toolbar.menu.OnMenuItemClicked
import app.info.InfoLoadingErrorFragment.Companion.setIconClickListener
import app.info.InfoLoadingErrorFragment.Companion.showLoadingError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R

@SuppressLint("RestrictedApi")
class NewsListFragment : BaseFragment(R.layout.item_refresh_list_view_2), ValueListener,
	LocationPermissionManager.ErrorListener {

	val viewModel by activityViewModels<HomeViewModel>()
	private val listViewModel by activityViewModels<ClickCountViewModel>()
	private var newsAdapter: NewsAdapter? = null
	private val swipeRefresh get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
	private val errorView get() = requireView().findViewById<InfoView>(R.id.errorView)
	val newsRecycler get() = requireView().findViewById<RecyclerView>(R.id.newsRecycler)
	private val loaderWrapper get() = requireView().findViewById<View>(R.id.loaderWrapper)
	private val loader get() = requireView().findViewById<ShimmerFrameLayout>(R.id.loader)

	/**
	 * Index 0 is read before the Single is built, so an empty channel list throws right here, not
	 * in the error callback. The adapter is still built with a null first item when loading fails,
	 * so the list appears either way, and the subscription goes into disposables.
	 */
	override fun loadChannelNews() {
		val channel = feedService.channels[0]
		// Loading runs on the io scheduler while results are observed on the main thread, because
		// setupAdapter touches views.
		Single.create(PagedListLoader(channel, 1)).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread()).subscribe({ news ->
				setupAdapter(news[0], channel)
			}, { ex ->
				setupAdapter(null, channel)
				Timber.e("First channel is empty: ${ex.message}")
			}).let(disposables::add)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		if (!LocationPermissionManager.handlePermissionResult(
				requireActivity(),
				requestCode,
				grantResults
			)
		) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	override fun onResume() {
		super.onResume()
		view?.requestLayout()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (!LocationPermissionManager.handleActivityResult(requireActivity(), requestCode, resultCode)) {
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Reset the click counters on every configuration change.
		listViewModel.counts.value?.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Ad views and pendingLoads are released before the adapter reference is dropped.
		newsAdapter?.run {
			for (item in adViews) {
				item.key.destroy()
			}
			pendingLoads.destroy()
		}
		newsAdapter = null
		// The tab observer is registered with the fragment as owner, not the view, so it would
		// outlive the view; it reads newsRecycler through requireView, which throws once the view
		// is gone.
		viewModel.selectedTab.removeObservers(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The permission check runs at creation only while the location tracking preference is
		// off.
		if (!AppPreferences.locationTrackingEnabled) {
			LocationPermissionManager.checkPermission(requireActivity(), this, false)
		}
	}

	override fun onError(e: Exception) {
		resolveLocationSettings(e)
	}

	override fun showErrorDialog() {
		createLocationDisabledDialog(requireActivity()).show()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The base view is cast to ViewGroup, which throws if the base layout root is not one; the
		// loader layout is appended as its last child.
		return (super.onCreateView(inflater, container, savedInstanceState) as ViewGroup).also { view ->
			view.addView(inflater.inflate(R.layout.home_loader_view, view, false))
		}
	}

	override fun registerEventBus() {
		EventBus.getDefault().register(this)
	}

	override fun unregisterEventBus() {
		EventBus.getDefault().unregister(this)
	}

	@Suppress("LongMethod", "ComplexMethod")
	@SuppressLint("NotifyDataSetChanged")
	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun onValueChanged(event: ValueHolder<*>) {
		when (event) {
			is TileClickEvent -> {
				Navigation.findNavController(requireView()).run {
					// Both navigation actions start from homeScreen, so clicks that arrive after
					// the controller has left it are dropped instead of navigating with an action
					// that does not apply there.
					if (currentDestination?.id == R.id.homeScreen) {
						AnalyticsTracker.trackEvent(
							if (event is ClickEvent) {
								AnalyticsEvent.SPECIAL_NEWS_CLICK
							} else {
								AnalyticsEvent.BREAKING_NEWS_CLICK
							}
						)
						with(NewsFragmentArgs((event.value as ActionData).newsItem.linkDesktop)) {
							navigate(R.id.action_homeScreen_to_newsFragment, toBundle())
						}
					}
				}
			}

			is NewsViewEvent -> {
				Navigation.findNavController(requireView()).run {
					if (currentDestination?.id == R.id.homeScreen) {
						AnalyticsTracker.trackEvent(AnalyticsEvent.SERVICE_MATERIAL_CLICK, (event.value as ActionData).newsItem.service)
						with(
							NewsPosition(
								(event.value as ActionData).channelId!!,
								(event.value as ActionData).newsItem.id,
							)
						) {
							navigate(R.id.action_homeScreen_to_newsPager, toBundle())
						}
					}
				}

			}

			is ItemClickEvent -> {
				AnalyticsTracker.trackEvent(AnalyticsEvent.SG_CLICK_CATEGORY, event.name.toServiceName())
				// Category label clicks are re-posted as a bus event for other subscribers after
				// tracking.
				EventBus.getDefault().post(ChannelLabelClickBusEvent(event.name))
			}

			is MoreChannelsEvent -> {
				// More channels opens the category order screen by posting the same event a menu
				// click would post.
				EventBus.getDefault().post(OnMenuItemClicked(R.id.categoriesOrderNav))
			}

			is HideLoaderEvent -> {
				hideLoader()
			}

			is NewsLoadedEvent -> {
				hideLoader()
				swipeRefresh.isRefreshing = false
				errorView.visibility = View.GONE
				newsRecycler.visibility = View.VISIBLE
			}

			is NewsLoadErrorEvent -> {
				hideLoader()
				swipeRefresh.isRefreshing = false
				errorView.visibility = View.VISIBLE
				// The list becomes invisible rather than gone while the error view shows.
				newsRecycler.visibility = View.INVISIBLE
			}

			is LocationPermissionRequestEvent -> {
				// Unlike onCreate, this check is triggered by an explicit request and runs
				// whatever the tracking preference says.
				LocationPermissionManager.checkPermission(requireActivity(), this, true)
			}
		}
	}

	override fun onPause() {
		super.onPause()
		swipeRefresh.isRefreshing = false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		showLoadingError(errorView)
		// Retry shows the loader and hides the error before reloading; before setupAdapter has run
		// there is no adapter, so nothing reloads.
		setIconClickListener(errorView) {
			showLoader()
			errorView.visibility = View.GONE
			newsAdapter?.reload()
		}
	}

	private fun showLoader() {
		loaderWrapper.visibility = View.VISIBLE
		loader.visibility = View.VISIBLE
		loader.startShimmer()
	}

	private fun hideLoader() {
		loaderWrapper.visibility = View.GONE
		loader.visibility = View.GONE
		loader.stopShimmer()
	}

	@SuppressLint("NotifyDataSetChanged")
	private fun setupAdapter(item: NewsItem?, channel: NewsListRepository) {
		// item is null when the first channel failed to load.
		val adapter = NewsAdapter(
			requireContext(),
			feedService,
			this,
			swipeRefresh,
			item,
			channel
		)
		newsRecycler.layoutManager = LinearLayoutManager(context)
		newsRecycler.adapter = adapter
		// The observer is bound to the fragment lifecycle, which is why onDestroyView removes the
		// observers explicitly.
		viewModel.selectedTab.observe(
			this,
			ScrollToTopObserver(adapter, this)
		)
		newsAdapter = adapter
	}
}
