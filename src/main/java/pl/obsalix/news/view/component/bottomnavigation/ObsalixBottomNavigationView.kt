/*
 * Bottom navigation bar that keeps one NavHostFragment per page in PageConfig, plus a splash host
 * on the first session, and switches between them by attaching and detaching fragments.
 * setupNavigation must run first: it stores the FragmentManager, creates the hosts, maps graph ids
 * to tags and installs the selection, reselection and back stack listeners. selectItem does the
 * actual switch, and switchToPage drives it from code without sending analytics. When the user
 * leaves the first tab, the change is pushed onto the back stack under the first tab's tag, so
 * Back pops it and the bar reselects the first tab. An EventBus subscription keeps the badge count
 * on the latest item current.
 */
package pl.obsalix.news.view.component.bottomnavigation

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.SparseArray
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.lang.ref.WeakReference

import news.home.BaseFragment2
import news.home.TabBarState
import app.util.currentNavHostFragment
import app.util.currentNavigationFragment
import app.util.dpToPx
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import news.home.event.badge.BadgeEvent
import news.home.view.component.bottomnavigation.Page
import news.home.view.component.bottomnavigation.PageConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.pomponik.plotki.obsalix.news.R

class ObsalixBottomNavigationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

  companion object {
    /**
     * Pages are listed in order; the first one becomes the home tab that Back returns to. Its
     * graph id must equal its menu item id, because item ids are looked up in graphIdToTagMap.
     */
    val pageConfig = PageConfig(
      listOf(Page.HOME),
      null
    )
  }

  /**
   * Weak, so a replaced owner fragment is not kept alive by this view.
   */
  private var ownerRef: WeakReference<BaseFragment2>? = null
  private lateinit var fragmentManager: FragmentManager
  /**
   * Keyed by nav graph id, which is also used as the menu item id in every lookup below.
   */
  private val graphIdToTagMap = SparseArray<String>()
  private val navControllerLiveData = MutableLiveData<NavController>()
  private var firstFragmentGraphId = 0
  private lateinit var firstFragmentTag: String
  private var isFirstFragmentSelected = false
  /**
   * Starts on the splash tag; after setupNavigation it holds the tag of the attached host.
   */
  private var currentTag = "bottomNavigation#splash"
  /**
   * switchToPage clears this flag for one selection so that changes made from code are not
   * tracked, and the item listener turns it back on.
   */
  private var shouldTrackSelection = true

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registered only while attached and unregistered on detach, so events never reach a view that
    // has left the window.
    EventBus.getDefault().register(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    EventBus.getDefault().unregister(this)
  }

  @Suppress("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: BadgeEvent) {
    // A count of zero removes the badge. With at most two characters, the badge shows a count of
    // 15 as "9+".
    if (event.count != 0) {
      val badge = getOrCreateBadge(R.id.latestNav)
      badge.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.badgeBackground, null))
      badge.setVerticalOffset(dpToPx(5))
      badge.setMaxCharacterCount(2)
      badge.setNumber(event.count)
    } else {
      removeBadge(R.id.latestNav)
    }
  }

  fun setOwner(owner: BaseFragment2) {
    // Setting the same owner again does nothing. On a change, the previous owner keeps the bar's
    // visibility and translationY so they can be restored later.
    if (ownerRef?.get() != owner) {
      ownerRef?.get()?.let { previousOwner ->
        previousOwner.activity?.let {
          val view = it.findViewById<ObsalixBottomNavigationView>(ViewIds.bottomNav)
          previousOwner.tabBarState = TabBarState(view.visibility, view.translationY)
        }
      }
      ownerRef = WeakReference(owner)
    }
  }

  fun setupNavigation(
    fragmentManager: FragmentManager,
    destinationId: Int,
    intent: Intent,
    splashDestinationId: Int,
    isFirstSession: Boolean
  ): LiveData<NavController> {
    // This must come first, because the other methods use the lateinit fragmentManager.
    this.fragmentManager = fragmentManager
    //Create navigation hosts
    pageConfig.pages.forEachIndexed { index, page ->
      val navHostFragment = findOrCreateNavHost(page.tag, page.navGraphId, destinationId)
      val navGraph = navHostFragment.navController.graph
      if (index == 0) {
        firstFragmentGraphId = navGraph.id
      }
      graphIdToTagMap.put(navGraph.id, page.tag)

      // Attach the host of the selected item
      if (!isFirstSession && selectedItemId == navGraph.id) {
        navControllerLiveData.setValue(navHostFragment.navController)
        setHostVisible(navHostFragment, index == 0)
        currentTag = page.tag
      } else {
        // Detach others while creating
        with(fragmentManager.beginTransaction()) {
          detach(navHostFragment)
          commitNow()
        }
      }
    }
    if (isFirstSession) {
      // On the first session the splash host is created from splashDestinationId and becomes the
      // primary, visible host.
      val navHostFragment = findOrCreateNavHost(
        "bottomNavigation#splash",
        splashDestinationId,
        destinationId
      )
      navControllerLiveData.setValue(navHostFragment.navController)
      setHostVisible(navHostFragment, true)
      currentTag = "bottomNavigation#splash"
    }
    // This also stores the first tab's tag for the back stack name. The !! holds because the loop
    // above registered the first page.
    isFirstFragmentSelected = currentTag == graphIdToTagMap.get(firstFragmentGraphId).also { firstFragmentTag = it!! }

    //set navigation on click
    setOnNavigationItemSelectedListener {
      // The flag is skipped only once, then reset before the switch.
      if(shouldTrackSelection) {
        AnalyticsEvent.fromNavId(it.itemId)?.let {
          AnalyticsTracker.trackEvent(it)
        }
      }

      shouldTrackSelection = true
      // Returning false from selectItem leaves the menu item unchecked.
      selectItem(it.itemId)
    }

    setupItemReselected(graphIdToTagMap)

    //handle intent
    pageConfig.pages.forEach {
      val navHostFragment = findOrCreateNavHost(it.tag, it.navGraphId, destinationId)
      // Any host that handles the deep link has its tab selected. Assigning selectedItemId runs
      // the item listener and so selectItem.
      if (navHostFragment.navController.handleDeepLink(intent)) {
        if (selectedItemId != navHostFragment.navController.graph.id) {
          selectedItemId = navHostFragment.navController.graph.id
        }
      }
    }

    //handle back on main tabs
    fragmentManager.addOnBackStackChangedListener {
      // While on another tab, a missing first-tab entry means Back popped it, so the bar is moved
      // back to the first tab.
      if (!isFirstFragmentSelected) {
        if (!fragmentManager.isOnBackStack(firstFragmentTag)) {
          selectedItemId = firstFragmentGraphId
        }
      }

      navControllerLiveData.value?.let { controller ->
        if (controller.currentDestination == null) {
          controller.navigate(controller.graph.id)
        }
      }
    }

    return navControllerLiveData
  }

  private fun selectItem(menuItemId: Int): Boolean {
    val newlySelectedItemTag = graphIdToTagMap.get(menuItemId)
    // Fragment transactions are not allowed after state is saved, and reselecting the current tag
    // needs no switch. Both cases return false.
    if (fragmentManager.isStateSaved || currentTag == newlySelectedItemTag) {
      return false
    }

    // Back stack entries only use the splash tag or the first tab's tag, so any non-splash switch
    // pops the first tab's entry.
    val prevTag = if (currentTag == "bottomNavigation#splash") "bottomNavigation#splash" else firstFragmentTag

    /**
     * Coming from the splash, its host fragment is removed manually before the back stack is popped.
     */
    if (prevTag == "bottomNavigation#splash") {
      val previousFragment = fragmentManager.findFragmentByTag(prevTag) as NavHostFragment
      fragmentManager.beginTransaction().apply {
        remove(previousFragment)
        commit()
      }
    }

    // The inclusive pop undoes an earlier leave-first-tab transaction, so the first tab is
    // attached again.
    fragmentManager.popBackStack(prevTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
    // When going back to the first tab from another tab, the pop above already restored it, so no
    // transaction is needed. In every other case the new host is attached and the previous one
    // detached.
    if (!(prevTag != "bottomNavigation#splash" && firstFragmentTag == newlySelectedItemTag)) {
      fragmentManager.beginTransaction().apply {
        setCustomAnimations(
          R.anim.fragment_open_enter,
          R.anim.fragment_close_exit,
          R.anim.fragment_open_enter,
          R.anim.fragment_close_exit
        )
        attach(selectedFragment)
        setPrimaryNavigationFragment(selectedFragment)
        detach(fragmentManager.findFragmentByTag(prevTag)!!)
        // Only leaving the first tab is recorded, so Back from any other tab returns to the first
        // tab.
        if (prevTag == firstFragmentTag) {
          addToBackStack(firstFragmentTag)
        }
        setReorderingAllowed(true)
        commit()
      }
    }

    currentTag = newlySelectedItemTag
    isFirstFragmentSelected = newlySelectedItemTag == firstFragmentTag
    navControllerLiveData.value = selectedFragment.navController
    return true
  }

  private fun setHostVisible(navHostFragment: NavHostFragment, isVisible: Boolean) {
    // The attach is committed at once so the host's navController is ready when the caller reads
    // it.
    with(fragmentManager.beginTransaction()) {
      attach(navHostFragment)
      if (isVisible) {
        setPrimaryNavigationFragment(navHostFragment)
      }
      commitNow()
    }
  }

  private fun findOrCreateNavHost(
    tag: String,
    navGraphId: Int,
    destinationId: Int
  ): NavHostFragment =
    (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)
      .let {
        // Hosts are reused by tag, so repeated calls, such as the deep link loop, never add a
        // second host.
        it ?: NavHostFragment.create(navGraphId)
          .also { navHostFragment ->
            fragmentManager.beginTransaction().apply {
              add(destinationId, navHostFragment, tag)
              commitNow()
            }
          }
      }

  fun switchToPage(page: Page, callback: (() -> Unit)? = null) {
    val currNavHostFragment = fragmentManager.currentNavHostFragment
    // The !! throws if no nav host is current, so this needs setupNavigation to have attached one.
    Timber.i("switchToPage ${page.tag}, currNavHostFragment tag ${currNavHostFragment!!.tag}, currSelectedItemId ${selectedItemId}")
    if (currNavHostFragment.tag != page.tag) {
      shouldTrackSelection = false
      selectedItemId = page.menuItemId
      // The splash is no tab, so the page's item may have been checked already: setting it only reselected.
      if (currentTag != page.tag) selectItem(page.menuItemId).also { shouldTrackSelection = true }
      // The callback runs later on the main thread rather than inline, after the switch just
      // started.
      post(PageSwitchRunnable(callback))
    } else {
      callback?.invoke()
    }
  }

  /**
   * Linear scan comparing each back stack entry's name.
   */
  private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    with(this) {
      for (i in 0 until (backStackEntryCount)) {
        if (getBackStackEntryAt(i).name == backStackName) return true
      }
      return false
    }
  }

  private fun setupItemReselected(graphIdToTagMap: SparseArray<String>) {
    setOnNavigationItemReselectedListener {
      AnalyticsEvent.fromNavId(it.itemId)?.let {
        AnalyticsTracker.trackEvent(it)
      }

      val tag = graphIdToTagMap.get(it.itemId)
      // A missing fragment only logs the tags that the manager holds.
      val currentFragment: Fragment? = fragmentManager.findFragmentByTag(tag)
      if (currentFragment == null) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("setupItemReselected fragments in fragmentManager: ")
        fragmentManager.fragments.forEach {
          stringBuilder.append("${it.tag}, ")
        }
        Timber.i(stringBuilder.toString())
      }
      val selectedFragment: NavHostFragment = currentFragment as NavHostFragment
      val navController = selectedFragment.navController
      // popBackStack returns false when the tab is already at its start destination; then the
      // current screen is scrolled to the top.
      if (!navController.popBackStack(navController.graph.startDestination, false)) {
        fragmentManager.currentNavigationFragment?.scrollToTop()
      }
    }
  }
}
