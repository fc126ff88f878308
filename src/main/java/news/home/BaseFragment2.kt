/*
 * Base for screen fragments that sets shared activity chrome each time a view is created: app bar
 * elevation, bottom navigation owner and tab-bar state, and whether the toolbar collapses on
 * scroll. In onCreate, subclasses that return a NestedFragmentState get declared properties saved
 * and restored through the saved-state registry. tabBarState is set at the end of onCreate and
 * applied in onViewCreated, which relies on that order.
 */
package news.home

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.util.FragmentStateSaver
import app.ui.util.SavedStateHolder
import com.google.android.material.appbar.AppBarLayout
import pl.obsalix.news.toolbar.ObsalixAppBarLayout
import pl.obsalix.news.view.component.bottomnavigation.ObsalixBottomNavigationView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds

abstract class BaseFragment2 : BaseFragment {
    /**
     * Initialised only when createSavedStateConfig returns non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ssrHelper: SavedStateHolder
    lateinit var tabBarState: TabBarState
    var fallbackTabBarState: TabBarState? = null

    open val isBottomNavAllowed = true
    open val usesCollapsingToolbar = true
    /**
     * Read once at construction; with one configured page or none, the tab bar starts GONE.
     */
    open val hasMultiplePages = ObsalixBottomNavigationView.pageConfig.items.size > 1
    open val isToolbarHidden: Boolean
        get() = false
    open val isElevationDisabled: Boolean
        get() = false

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    /**
     * Visibility changes at once; only the vertical offset animates when animate is true.
     */
    fun applyTabBarState(state: TabBarState, animate: Boolean) {
        val bottomNav = requireActivity().findViewById<ObsalixBottomNavigationView>(ViewIds.bottomNav)
        bottomNav.visibility = state.visibility
        if (animate) {
            bottomNav.animate().translationY(state.translationY).start()
        } else {
            bottomNav.translationY = state.translationY
        }
    }

    /**
     * Returning null, as here, skips all saved-state handling in onCreate.
     */
    open fun createSavedStateConfig(): NestedFragmentState? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createSavedStateConfig()?.let { config ->
            ssrHelper = SavedStateHolder(config)
            ssrHelper.let { holder ->
                holder.provider = FragmentStateSaver(holder, this)
                // The registry asks this provider for a Bundle under the config's providerKey when
                // state is saved.
                savedStateRegistry.registerSavedStateProvider(holder.config.providerKey, holder.provider!!)
                // Restored state is handed out once for the key. Every stored key must exist in
                // config.fields, and only String and Int properties can be written back; other
                // types throw NotImplementedError.
                savedStateRegistry.consumeRestoredStateForKey(holder.config.providerKey)?.let { state ->
                    state.keySet()?.forEach { key ->
                        val sharedProperty = holder.config.fields[key]!!
                        when (sharedProperty.cls) {
                            String::class -> {
                                sharedProperty.property.set(this, state.getString(key))
                            }
                            Int::class -> {
                                sharedProperty.property.set(this, state.getInt(key))
                            }
                            else -> throw NotImplementedError("Read property state unsupported for $key")
                        }
                    }
                }
                // Runs after restoring, so restored values win; a default fills only a property
                // still null that has a defaultValue supplier.
                holder.config.fields.forEach { (_, config) ->
                    val defaultValue = config.defaultValue
                    if (config.property.get(this) == null && defaultValue != null) {
                        config.property.set(this, defaultValue.invoke())
                    }
                }
            }
        }
        // Must be set here because onViewCreated applies it unconditionally.
        tabBarState = TabBarState(if (hasMultiplePages) View.VISIBLE else View.GONE, 0f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, overwriting whatever elevation the previous screen left.
        requireActivity().findViewById<ObsalixAppBarLayout>(ViewIds.appBarLayout).elevation =
            if (isElevationDisabled) 0f else resources.getDimension(R.dimen.tabLayoutElevation)
        requireActivity().findViewById<ObsalixBottomNavigationView>(ViewIds.bottomNav).setOwner(this)
        applyTabBarState(tabBarState, true)
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            val toolbar = requireActivity().findViewById<Toolbar>(ViewIds.toolbar)
            val toolbarLayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
            if (usesCollapsingToolbar) {
                // Flags and action bar change only when they differ, but the app bar is expanded
                // on every view creation.
                if (toolbarLayoutParams.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS) {
                    toolbarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    actionBar.show()
                }

                requireActivity().findViewById<ObsalixAppBarLayout>(ViewIds.appBarLayout).setExpanded(true, true)
            } else if (!usesCollapsingToolbar && toolbarLayoutParams.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
                toolbarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                actionBar.hide()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The base clearViewCache is empty, so only overriding subclasses do work here.
        clearViewCache()
    }

    override fun clearViewCache() {
    }

    fun logRefresh() {
        Timber.d("refreshed ${javaClass.canonicalName}")
    }

    /**
     * Called when the bottom navigation reselects this fragment's tab at its start destination:
     * the news list in this fragment's view, if any, goes back to its first item.
     */
    open fun scrollToTop() {
        (view?.findViewById<View>(ViewIds.newsRecycler) as? androidx.recyclerview.widget.RecyclerView)?.scrollToPosition(0)
    }
}
