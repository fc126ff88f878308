/*
 * Gathers top-level helpers for an Android app: error classification, theme and unit conversion,
 * launching browser, store and settings screens, navigation, ViewPager2 child lookup, location
 * permission and settings prompts, and choosing between two mobile-services implementations. Most
 * functions are stateless extensions. The exceptions are the shared lateinit applicationContext
 * and the reads of the AppEnvironment and ImplementationRegistry singletons. The navigation
 * helpers assume the fragment manager's primary navigation fragment is a NavHostFragment. The
 * location helpers hand their results back to the fragment through LocationPermissionManager's
 * request codes.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.info.events.ValueListener as VideoEventListener
import app.location.LocationPermissionManager
import app.location.LocationRationaleListener
import app.logging2.ErrorLogger
import app.services.Implementation
import app.services.ImplementationRegistry
import app.ui.util.CallbackClickListener
import app.ui.util.LocationSettingsClickListener
import app.ui.util.PreferenceOffClickListener
import app.ui.util.video.VideoChromeClient
import app.news.client.ui.component.video.VideoEmbedContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import kotlin.reflect.KProperty1
import kotlinx.coroutines.yield
import news.home.BaseFragment2
import app.modules.news.AppEnvironment
import pl.obsalix.msb.location.ResolvableApiException
import pl.obsalix.news.MainActivity
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

/**
 * Walks the cause chain recursively and returns true if any link is an IOException; a null cause
 * ends the walk with false.
 */
fun Throwable.isNetworkCase(): Boolean {
    if (this is IOException) {
        return true
    }
    return cause?.isNetworkCase() == true
}

fun Context.isDarkThemeOn(): Boolean {
    // Masks out everything but the night bits of uiMode, so only an explicit night-yes setting
    // counts as dark.
    return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

fun Context.getActionBarHeightDp(): Int {
    val tv = TypedValue()
    // Resolves the theme's action bar size to pixels with this context's metrics, then divides by
    // the system density; for example, 154px at density 2.75 gives 56.
    theme.resolveAttribute(R.attr.actionBarSize, tv, true)
    val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    return (actionBarHeight.toFloat() / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Uses the system display density and truncates, so 10dp at density 2.625 gives 26.25, which
 * becomes 26.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Only the ITG environment gets its own URL; every other one uses the prod/rc one.
 */
fun Resources.getAttachmentMediaUrl(): String = when (AppEnvironment.instance.current) {
    AppEnvironment.Environment.ITG -> getString(R.string.attachment_video_itg_url)
    else -> getString(R.string.attachment_video_prod_rc_url)
}

fun View.setHorizontalPadding(horizontalPadding: Int) {
    setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
}

fun FrameLayout.applyRipple() {
    isClickable = true
    isFocusable = true

    // ripple
    val attrs = intArrayOf(android.R.attr.selectableItemBackground)
    // Reads the theme's selectableItemBackground as a resource id and sets it as the foreground,
    // so the ripple draws over the children; recycle releases the typed array.
    context.obtainStyledAttributes(attrs).apply {
        val drawableFromTheme = getResourceId(0, 0)
        foreground = resources.getDrawable(drawableFromTheme, context.theme)
        recycle()
    }
}

fun openUrlInSystemWebBrowser(ctx: Context, url: String?) {
    // A null url does nothing. Any failure to start the activity is logged and shown as a long
    // toast that includes the exception message.
    if (url == null) {
        return
    }
    try {
        Intent(Intent.ACTION_VIEW).let { intent ->
            intent.data = Uri.parse(url)
            ContextCompat.startActivity(ctx, intent, null)
        }
    } catch (e: Exception) {
        Timber.e(e, "openUrlInSystemWebBrowser failed")
        Toast.makeText(ctx, ctx.resources.getString(R.string.openUrlError, e.message), Toast.LENGTH_LONG).show()
    }
}

fun marketAppUrl(ctx: Context, appId: String): String {
    // Appends appId directly to the prefix string resource, with no separator or encoding added.
    return ctx.getString(R.string.marketAppUlr) + appId
}

fun openPlayUrl(context: Context, appPlayUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appPlayUrl))
    // Unlike openUrlInSystemWebBrowser, this does not catch anything, so exceptions from starting
    // the activity reach the caller.
    ContextCompat.startActivity(context, intent, null)
}

/**
 * The required*Error helpers return null when the value is present and an error message naming the
 * field otherwise; empty collections and blank strings count as missing.
 */
fun requiredObjectError(value: Any?, fieldName: String): String? = if (value == null) {
    "Field $fieldName is required"
} else null

fun requiredCollectionError(value: Collection<*>?, fieldName: String): String? = if (value.isNullOrEmpty()) {
    "Field $fieldName is required"
} else null

fun requiredStringError(value: String?, fieldName: String): String? = if (value.isNullOrBlank()) {
    "Field $fieldName is required"
} else null


/**
 * Setting an empty scheme leaves a leading "://" in the built string, and replaceFirst removes it,
 * so only the authority and path remain without the query.
 */
fun String.withoutQueryParamsAndScheme():String =
        Uri.parse(this)
                .buildUpon()
                .scheme("")
                .clearQuery()
                .build().toString()
                .replaceFirst("://","")

fun Context?.findActivity(): Activity? {
    var context: Context? = this
    // Unwraps nested ContextWrappers until an Activity is found; a null receiver or a non-wrapper
    // base context returns null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * Requires the primary navigation fragment to be a NavHostFragment; otherwise the cast throws.
 */
val FragmentManager.currentNavHostFragment: NavHostFragment
    get() = primaryNavigationFragment as NavHostFragment

val FragmentManager.currentNavController: NavController?
    get() = currentNavHostFragment.navController

val FragmentManager.currentNavigationFragment: BaseFragment2?
    get() = currentNavHostFragment.childFragmentManager.fragments.firstOrNull() as BaseFragment2?

fun NavController.onOptionsMenuDestinationSelected(itemId: Int): Boolean {
    // itemId is treated as a destination or action id. An id the controller cannot resolve raises
    // IllegalArgumentException, which is reported as not handled.
    val options = createNavOptions(this)
    var handled = true
    try {
        navigate(itemId, null, options)
    } catch (e: IllegalArgumentException) {
        handled = false
    }
    return handled
}

fun NavController.navigateSafe(directions: NavDirections) {
    try {
        // Navigates without NavOptions; failures are only logged, so the caller is not told
        // whether navigation happened.
        navigate(directions.actionId, directions.arguments, null)
    } catch (e: IllegalArgumentException) {
        Timber.e("error: %s", e.message)
    }
}

private fun createNavOptions(navController: NavController): NavOptions {
    // Descends through nested graphs' start destinations to the first leaf destination. If a
    // lookup returns null, -1 is used.
    val rootNodeId = navController.graph.let {
        var node: NavDestination? = it
        while (node is NavGraph) {
            node = node.findNode(node.startDestination)
        }
        node?.id
    } ?: -1

    // Pops back to the root leaf non-inclusively and launches single-top, so menu navigation keeps
    // the root at the bottom of the back stack.
    return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(rootNodeId, false)
            .setEnterAnim(R.anim.fragment_open_enter)
            .setExitAnim(R.anim.fragment_close_exit)
            .setPopEnterAnim(R.anim.fragment_open_enter)
            .setPopExitAnim(R.anim.fragment_close_exit)
            .build()
}

val CharSequence?.isNullOrEmpty: Boolean
    get() = this == null || length == 0

fun <T : View> ViewPager2.findViewOnPosition(childPosition: Int): T? {
    // Assumes the pager's first child is its internal container and matches children whose tag
    // equals the position. It returns null when nothing matches.
    if (childCount != 0) {
        val container = this[0] as ViewGroup
        for (i in 0 until container.childCount) {
            val child = container[i]
            if (child.tag == childPosition) {
                return child as T
            }
        }
    }
    return null
}

/**
 * Returns the first child of the internal container, or null if the pager or container has no
 * children.
 */
fun <T : View> ViewPager2.getCurrentView(): T? {
    if (childCount != 0) {
        val container = this[0] as ViewGroup
        if (container.childCount != 0) {
            return container[0] as T
        }
    }
    return null
}

fun Fragment.requireMainActivity(): MainActivity {
    return requireActivity() as MainActivity
}

/**
 * Uses the fragment's requestPermissions, so the result arrives in that fragment's
 * onRequestPermissionsResult with LocationPermissionManager's request code.
 */
fun Fragment.requestLocationPermission() = requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        LocationPermissionManager.PERMISSION_REQUEST_CODE)

fun Fragment.resolveLocationSettings(e: Exception) {
    // Only a ResolvableApiException carries a resolution intent; any other exception is just
    // logged.
    val exception = e as? ResolvableApiException
    if (exception != null) {
        try {
            //ask for give permission
            this.startIntentSenderForResult(exception.resolution.intentSender,
                    LocationPermissionManager.SETTINGS_REQUEST_CODE, null, 0, 0, 0,
                    null)
        } catch (e: IntentSender.SendIntentException) {
            // If the resolution intent cannot be sent, falls back to the location-disabled dialog
            // and reports the error.
            LocationPermissionManager.showLocationDisabledDialog(requireActivity())
            ErrorLogger.DEFAULT.report(e)
        }

    } else {
        Timber.e(e, "Unknown error on RESOLUTION_REQUIRED")
    }
}

fun Fragment.showLocationPermissionsRationale() {
    // Captured before the dialog is shown, so the listener gets the rationale state as it was when
    // the dialog opened.
    val shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

    val activity = requireActivity()

    val alertDialog = AlertDialog.Builder(activity, R.style.ObsalixAlertDialog)
            .apply {
                setTitle(R.string.locationPermissionsRationaleTitle)
                setMessage(R.string.locationPermissionsRationaleMsg)
                setPositiveButton(R.string.settings, CallbackClickListener(LocationRationaleListener
                (this@showLocationPermissionsRationale, shouldShowRequestPermissionRationale)))
                // A null listener means Cancel only dismisses the dialog.
                setNegativeButton(R.string.cancel, null)
            }.create()

    alertDialog.show()
}

fun appNotificationSettingsIntent(context: Context): Intent {
    // Puts the package under both extra-key styles and adds the uid, so a settings screen that
    // reads either key style can find the app.
    return Intent().apply {
        action = "android.settings.APP_NOTIFICATION_SETTINGS"
        putExtra("app_package", context.packageName)
        putExtra("app_uid", context.applicationInfo.uid)
        putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
    }
}

/**
 * Returns the dialog without showing it; the caller decides when to call show.
 */
fun createLocationDisabledDialog(activity: Activity): AlertDialog {
    val builder = AlertDialog.Builder(activity, R.style.ObsalixAlertDialog)
    with(builder) {
        setTitle(R.string.locationDisabledTitle)
        setMessage(R.string.locationDisabledMsg)
        setPositiveButton(R.string.yes, LocationSettingsClickListener(activity))
        setNegativeButton(R.string.no, PreferenceOffClickListener)
    }
    return builder.create()
}

fun <T : VideoEmbedContract> WebView.setupVideoChromeClient(
    eventListener: VideoEventListener,
    videoEmbed: T,
    fullScreenViewProperty: KProperty1<T, View?>
) {
    // Replaces any chrome client already set. The property reference lets the client read the
    // embed's full-screen view.
    webChromeClient = VideoChromeClient(eventListener, videoEmbed, fullScreenViewProperty)
}

/***
 * Execute a task on a main thread
 *
 * @param block a code block to be executed
 *
 * @return scheduler task ref to dispose if needed
 */
fun scheduleOnMainThread(block: () -> Unit): Disposable = AndroidSchedulers.mainThread().scheduleDirect(block)

/**
 * Returns the result of [hms] when running on [H]uawei [M]obile [S]ervices,
 * otherwise the result of [gms].
 *
 * @param hms a [H]uawei [M]obile [S]ervices block
 * @param gms a [G]oogle [M]obile [S]ervices block
 */
fun <T> chooseByImplementation(hms: () -> T, gms: () -> T): T {
    // The when covers both enum values with no else branch, so exactly one block runs and its
    // result is returned.
    return when (ImplementationRegistry.currentImplementation) {
        Implementation.HMS -> hms()
        Implementation.GMS -> gms()
    }
}

/**
 * Calls [hms] when running on [H]uawei [M]obile [S]ervices,
 * otherwise calls [gms].
 *
 * @param hms a [H]uawei [M]obile [S]ervices block
 * @param gms a [G]oogle [M]obile [S]ervices block
 */
fun runByImplementation(hms: () -> Unit, gms: () -> Unit) {
    when (ImplementationRegistry.currentImplementation) {
        Implementation.HMS -> hms()
        Implementation.GMS -> gms()
    }
}

/**
 * Shared process-wide; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var applicationContext: Context

/**
 * Forces dark rendering of the web content when the WebView supports it.
 */
fun WebView.forceDarkMode() {
    // When the feature is missing, this does nothing and the page renders with its default theme.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
    }
}

// Yields once, then throws this exception from the resumed coroutine.
suspend fun Exception.runSuspending(): Nothing {
    // If the coroutine is cancelled, yield throws CancellationException, and this exception is
    // never thrown.
    yield()
    throw this
}
