package news.home

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.feed.service.FeedService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's screens. Screens that need the news feed (isFeatureEnabled) get their loading
 * hooks called once the feed service is installed; subscriptions made through addDisposable end
 * with the view. The remaining hooks tell the activity how to show the screen.
 */
abstract class BaseFragment : Fragment {

    constructor() : super()
    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    val disposables = CompositeDisposable()

    val feedService: FeedService
        get() = FeedService.instance

    /**
     * Whether the activity shows its bottom navigation bar under this screen.
     */
    val hasBottomNav: Boolean
        get() = shouldShowBottomBar()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        if (isFeatureEnabled()) {
            addDisposable(
                feedService.publisher
                    .filter { it.value?.service != null }
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        loadChannels()
                        setUpPager()
                        loadChannelNews()
                        loadInitialNews()
                    }
            )
            // A failed install is shown by the screen, which offers a retry.
            addDisposable(
                feedService.publisher
                    .filter { it.value?.cause != null }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showErrorDialog(it.value!!.cause!!) }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        unregisterEventBus()
        super.onStop()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Whether this screen works on the news feed, so its loading waits for the feed service. */
    open fun isFeatureEnabled(): Boolean = true

    open fun setupListeners() {}

    open fun loadInitialNews() {}

    open fun loadChannelNews() {}

    open fun loadChannels() {}

    open fun setUpPager() {}

    open fun clearViewCache() {}

    open fun registerEventBus() {}

    open fun unregisterEventBus() {}

    open fun allowsSwipeBack(): Boolean = true

    open fun isTabletLayout(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    open fun shouldShowTabs(): Boolean = false

    open fun shouldShowBottomBar(): Boolean = true

    open fun shouldShowToolbar(): Boolean = true

    /** Whether the app, started on this screen, goes on without the splash animation. */
    open fun shouldSkipSplashOnStart(): Boolean = true

    open fun onSplashFinished() {}

    open fun showErrorDialog(cause: Throwable) {}

    /**
     * Back press: true when the screen handled it itself.
     */
    open fun handleBackPress(): Boolean = false

    open fun onBackPressed(): Boolean = handleBackPress()
}
