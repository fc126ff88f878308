/*
 * Drives the home screen's weather block and the weather screens through Robolectric, against the
 * local test news server, with the device's location, permissions and touch input faked by
 * shadows. Each test builds a fresh activity in setUp after the server is started, preferences are
 * cleared and the feed service gets a new in-memory store, so one-time flags and cached weather do
 * not carry over between tests. weatherView wires the block's events the way the home list does,
 * so a tap on the location label reaches LocationPermissionManager. The location tests first grant
 * or refuse the permission and set up the GPS provider, then read the result from the label, a
 * dialog or the web view's last loaded URL.
 */
package pl.obsalix.news.list.type.home.weather

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.channel2.MemoryDb
import app.feed.service.FeedService
import app.home.LocationPermissionRequestEvent
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.location.LocationPermissionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.backend.AppPreferences
import news.home.app.web.WebBrowserArgs
import pl.obsalix.news.info.WeatherInfoFragment
import pl.obsalix.news.webview.WebBrowserFragment
import pl.pomponik.plotki.obsalix.news.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    /**
     * Set anew in setUp before every test and destroyed in tearDown; activity reads it on each
     * access for that reason.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private val activity get() = controller.get()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same system service the location code queries, so the provider and fix set through its
     * shadow are what that code sees.
     */
    private val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        TestNewsServer.start()
        // Clears flags such as the scroll hint and the location opt-in, which the tests assert on.
        AppPreferences.clear()
        // A new MemoryDb over the service's database, so weather loaded by an earlier test is not
        // served from memory.
        FeedService.instance.memoryDb = MemoryDb(FeedService.db)
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    @After
    fun tearDown() = controller.destroy().let { }

    /**
     * Polls up to 201 times, running due main-looper tasks and sleeping 50 ms after each failed
     * check, so about ten seconds at most. It does not fail on its own; the assertion that follows
     * reports a timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0..200) if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    /** The weather block as the home list binds it; its events go where the home screen sends them. */
    private fun weatherView(): WeatherView {
        val view = WeatherView(activity)
        // Setting it as the content view attaches the block to a window, which its touch handling
        // and parent lookups need.
        activity.setContentView(view)
        view.attachService(object : ValueListener {
            override fun onValueChanged(valueHolder: ValueHolder<*>) {
                // what NewsListFragment does with the event
                if (valueHolder is LocationPermissionRequestEvent) {
                    // Only the permission request event is acted on; every other event from the
                    // block is ignored here.
                    LocationPermissionManager.checkPermission(activity, object : LocationPermissionManager.ErrorListener {}, true)
                }
            }
        }, FeedService.instance)
        return view
    }

    /**
     * The !! throws if the list has no adapter yet, so call it only after the view is built.
     */
    private val WeatherView.list get() = findViewById<RecyclerView>(R.id.weatherList).adapter!!
    private fun WeatherView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun weatherBlockShowsHoursAndDaysOfTheDefaultCity() {
        val view = weatherView()
        // Weather arrives from the test server asynchronously, so the counts are read only once
        // the first rows exist.
        waitFor { view.list.itemCount > 0 }

        assertEquals("Warszawa", view.text(R.id.tvLocation))
        assertEquals("Najbliższe godziny", view.text(R.id.btnHours))
        // five hours of two days under one day header (the first is the date label)
        assertEquals(6, view.list.itemCount)
        view.findViewById<View>(R.id.btnDays).performClick()
        // Switching to days swaps the list's content in place; the same adapter reference now
        // reports three rows.
        assertEquals(3, view.list.itemCount)

        // the one-time scroll hint runs forward and back, then is not shown again
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(AppPreferences.isWeatherScrollShowed)
    }

    @Test
    fun verticalDragStartedElsewhereAfterAHorizontalSwipeIsLeftToTheFeed() {
        val view = weatherView()
        val list = view.findViewById<RecyclerView>(R.id.weatherList)
        // The block's parent is the activity's content frame; its shadow records the last
        // disallowInterceptTouchEvent request.
        val feed = shadowOf(view.parent as ViewGroup)
        // Calls the list's OnTouchListener directly with a synthetic event whose down and event
        // times are both 0, bypassing normal dispatch.
        fun touch(action: Int, x: Float, y: Float) = shadowOf(list).onTouchListener.onTouch(list, MotionEvent.obtain(0, 0, action, x, y, 0))
        // a swipe through the hours keeps the feed from taking it, until it ends
        touch(MotionEvent.ACTION_DOWN, 100f, 50f)
        // A 200 px move along x with no y change, read as a horizontal swipe, so the listener asks
        // the parent not to intercept.
        touch(MotionEvent.ACTION_MOVE, 300f, 50f)
        assertTrue(feed.disallowInterceptTouchEvent)
        touch(MotionEvent.ACTION_UP, 300f, 50f)
        // a vertical drag starting further left is the feed's
        touch(MotionEvent.ACTION_DOWN, 20f, 50f)
        // A 2 px x and 70 px y move is mostly vertical, so the request is withdrawn and the feed
        // may take the drag.
        touch(MotionEvent.ACTION_MOVE, 22f, 120f)
        assertFalse(feed.disallowInterceptTouchEvent)
    }

    /** The device's location provider is on and has a fix in Kraków. */
    private fun atKrakow() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.06
            longitude = 19.94
            // Stamped with the current time, so the fix is current rather than dated at time zero.
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun locationLabelAsksForLocationAndShowsTheWeatherThere() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        atKrakow()
        val view = weatherView()
        // Waits for the default city first, so the click below follows the first load instead of
        // racing it.
        waitFor { view.text(R.id.tvLocation) == "Warszawa" }

        // The click raises the permission request event; with the permission granted, the location
        // is read and the weather reloads for it.
        view.findViewById<View>(R.id.tvLocation).performClick()
        waitFor { view.text(R.id.tvLocation) == "Kraków" }

        assertEquals("Kraków", view.text(R.id.tvLocation))
        // The click also records the opt-in, so location stays on for later loads.
        assertTrue(AppPreferences.isLocalizationForWeatherEnabled)
    }

    private fun weatherInfoScreen(): WeatherInfoFragment {
        // The main layout supplies navHostContainer; commitNow creates the fragment's view before
        // it is returned.
        activity.setContentView(R.layout.activity_news_main)
        val fragment = WeatherInfoFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.navHostContainer, fragment).commitNow()
        return fragment
    }

    @Test
    fun optInShowsRationaleAfterRefusalAndDisabledDialogWithoutLocation() {
        // refused before: the rationale, whose button asks for the permission again
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        val fragment = weatherInfoScreen()
        fragment.requireView().findViewById<View>(R.id.button).performClick()
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Dostęp do lokalizacji", shadowOf(rationale).title)
        // Its positive button must issue the system permission request, checked through the
        // activity shadow below.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // granted, but the device has no location provider
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With GPS removed, the same button now finds no provider and shows the disabled-location
        // dialog instead of the rationale.
        shadowOf(locations).removeProvider(LocationManager.GPS_PROVIDER)
        fragment.requireView().findViewById<View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lokalizacja wyłączona", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun weatherPageReloadsForTheDetectedLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        atKrakow()
        activity.setContentView(R.layout.activity_news_main)
        // The weather page from the local server, opened with setWeatherClient so the fragment
        // handles location results for it.
        val fragment = WebBrowserFragment.newInstance(WebBrowserArgs("http://127.0.0.1:8765/strony/pogoda", setWeatherClient = true))
        activity.supportFragmentManager.beginTransaction().add(R.id.navHostContainer, fragment).commitNow()

        // The fragment is passed as the listener, so the Kraków fix is delivered straight to the
        // web page.
        LocationPermissionManager.checkPermission(activity, fragment, false)
        shadowOf(Looper.getMainLooper()).idle()

        val web = fragment.requireView().findViewById<WebView>(R.id.webView)
        // The coordinates in the query are the atKrakow fix, 50.06 and 19.94, copied into lat and
        // lng.
        assertEquals("https://weather.example/app,av,1?lat=50.06&lng=19.94&geoExt=1", shadowOf(web).lastLoadedUrl)
    }
}
