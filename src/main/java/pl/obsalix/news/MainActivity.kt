package pl.obsalix.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.analytics.events.NotificationEventValues
import app.analytics.events.Screen
import app.deeplink.LinkProviders
import app.channel2.NewsListRepository
import app.feed.service.FeedService
import app.news.tile.HomeViewModel
import app.util.appNotificationSettingsIntent
import io.reactivex.disposables.Disposable
import news.home.BaseFragment
import news.home.view.component.bottomnavigation.Page
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.splash.SplashFragment
import pl.obsalix.news.view.component.bottomnavigation.ObsalixBottomNavigationView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

/**
 * The app's only activity. It hosts the toolbar, the app bar and the bottom navigation, whose
 * tabs each hold a navigation host. On a first session the splash host is shown first: the splash,
 * then the notification and weather questions not yet answered, then the home tab.
 */
class MainActivity : AppCompatActivity(), NavController.OnDestinationChangedListener {

    private val homeViewModel get() = ViewModelProvider(this).get(HomeViewModel::class.java)

    private val bottomNav get() = findViewById<ObsalixBottomNavigationView>(R.id.bottomNav)

    private var installTask: Disposable? = null
    private val handler = Handler(Looper.getMainLooper())
    private var leavingSplash = false
    private var pendingArticle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The action bar shows or hides as the screen on top asks (BaseFragment.shouldShowToolbar).
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is BaseFragment) supportActionBar?.run { if (f.shouldShowToolbar()) show() else hide() }
            }
        }, true)

        val firstSession = savedInstanceState == null
        bottomNav.setupNavigation(
            supportFragmentManager,
            R.id.navHostContainer,
            intent,
            R.xml.splash_nav,
            firstSession
        ).observe(this) { controller ->
            controller.removeOnDestinationChangedListener(this)
            controller.addOnDestinationChangedListener(this)
        }
        handleIntent(intent)

        // The channels are loaded once per process; the splash waits for the result.
        installTask = FeedService.observeInstallResults().subscribe { result ->
            val install = result.value ?: return@subscribe
            if (install.cause == null && firstSession) {
                leaveSplashWhenDone()
            }
        }
        FeedService.install()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        installTask?.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Results of activities started by the activity itself (the consent screen, request 9999)
     * are passed on to the fragments shown, which wait for them.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RODO_REQUEST_CODE) {
            shownFragments().forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Each destination shown is reported as the screen that Screen names for it; the others (the
     * article screens) as Screen.DEFAULT, the entry of screenById's null key.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        AnalyticsTracker.trackScreen(this, Screen.screenById[destination.id] ?: Screen.DEFAULT)
    }

    /**
     * Shows the given channel in the home tab.
     */
    fun openChannel(channel: NewsListRepository) {
        bottomNav.switchToPage(Page.HOME) {
            // Screens opened over the tab's pager (the channels screen) close, so the pager shows it.
            (supportFragmentManager.findFragmentByTag(Page.HOME.tag) as? NavHostFragment)?.navController?.let {
                it.popBackStack(it.graph.startDestination, false)
            }
            homeViewModel.channel.value = channel.id
        }
    }

    /**
     * Back goes first to the screen shown on top (the channels screen leaves its edit mode); when
     * that screen does not take it, the usual back follows.
     */
    @Deprecated("The screens take back presses through BaseFragment.onBackPressed")
    override fun onBackPressed() {
        val screen = shownFragments().filterIsInstance<BaseFragment>().lastOrNull { it.isVisible }
        @Suppress("DEPRECATION")
        if (screen?.onBackPressed() != true) super.onBackPressed()
    }

    /**
     * Called by an info screen once it is answered: the next unanswered question follows, or the
     * home tab when all are answered.
     */
    fun closeInfoScreen() {
        showNextScreen()
    }

    private fun handleIntent(intent: Intent) {
        // A tap on a push notification opens this activity with the push's values.
        (intent.getSerializableExtra(EXTRA_EVENT_VALUES) as? NotificationEventValues)?.let {
            AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_CLICK_EVENT, it)
            intent.removeExtra(EXTRA_EVENT_VALUES)
        }
        // A push names its article by url; a dynamic link (a push's or one from outside) resolves to one.
        intent.getStringExtra(EXTRA_URL)?.let { openArticle(it) }
        (intent.data ?: intent.getStringExtra(EXTRA_LINK)?.let(Uri::parse))?.let { link ->
            LinkProviders.providers.resolve(this, Intent(Intent.ACTION_VIEW, link),
                { data -> data?.link?.let { openArticle(it.toString()) } },
                { Timber.w(it, "Deep link not resolved") })
        }
        // Before API 26 there are no channel settings, so the app's notification settings open.
        if (intent.getBooleanExtra(EXTRA_OPEN_NOTIFICATION_SETTINGS, false)) {
            intent.removeExtra(EXTRA_OPEN_NOTIFICATION_SETTINGS)
            startActivity(appNotificationSettingsIntent(this))
        }
    }

    /**
     * The splash stays until its animation has ended or the consent screen asked to skip it.
     */
    private fun leaveSplashWhenDone() {
        val splash = shownFragments().filterIsInstance<SplashFragment>().firstOrNull()
        when {
            splash == null -> Unit
            splash.animationDone || splash.skipSplash -> showNextScreen()
            else -> handler.postDelayed({ leaveSplashWhenDone() }, SPLASH_CHECK_DELAY_MS)
        }
    }

    private fun showNextScreen() {
        val splashHost = supportFragmentManager.findFragmentByTag(SPLASH_TAG) as NavHostFragment?
        when {
            splashHost != null && !AppPreferences.isPushQuestionShowed ->
                navigateInSplash(splashHost, R.id.notificationInfoFragment)
            splashHost != null && !AppPreferences.isLocalizationQuestionShowed ->
                navigateInSplash(splashHost, R.id.weatherInfoFragment)
            !leavingSplash -> {
                leavingSplash = splashHost != null
                Timber.i("Leaving the start screens")
                bottomNav.switchToPage(Page.HOME) { showPendingArticle() }
            }
        }
    }

    /** The article opens in the home tab, at once or when the start screens are left. */
    private fun openArticle(url: String) {
        pendingArticle = url
        if (supportFragmentManager.findFragmentByTag(SPLASH_TAG) == null) showPendingArticle()
    }

    private fun showPendingArticle() {
        val url = pendingArticle ?: return
        pendingArticle = null
        (supportFragmentManager.findFragmentByTag(Page.HOME.tag) as? NavHostFragment)?.navController
            ?.navigate(R.id.newsFragment, bundleOf("url" to url))
    }

    private fun navigateInSplash(host: NavHostFragment, destination: Int) {
        if (host.navController.currentDestination?.id != destination) {
            host.navController.navigate(destination)
        }
    }

    private fun shownFragments(): List<Fragment> = supportFragmentManager.fragments
        .flatMap { (it as? NavHostFragment)?.childFragmentManager?.fragments ?: listOf(it) }

    companion object {
        const val RODO_REQUEST_CODE = 9999
        private const val SPLASH_TAG = "bottomNavigation#splash"
        private const val SPLASH_CHECK_DELAY_MS = 100L
        private const val EXTRA_EVENT_VALUES = "NOTIFICATION_EXTRAS_EVENT_VALUES"
        private const val EXTRA_OPEN_NOTIFICATION_SETTINGS = "openAppNotificationSettings"
        private const val EXTRA_URL = "url"
        private const val EXTRA_LINK = "link"
    }
}
