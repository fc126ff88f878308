/*
 * Exercises the channels screen of MainActivity. Before each test the news server is started,
 * consent and the questions are marked answered and the activity is launched. Once FeedService
 * reports INSTALLED, the home tab's nav controller opens the channels screen. Rows are read
 * through the RecyclerView's view holders by adapter position, so the helpers need every row to be
 * laid out. The tests check editing (switching off, reordering, saving to FeedService and the
 * database, and the home tabs afterwards), the refusal of a second switch-off among four channels,
 * cancelling edit mode with back, and opening a channel by tapping it.
 */
package pl.obsalix.news.channel

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.channel.events.ChannelsAdapter
import app.channel2.MemoryDb
import app.consent.RodoPreferences
import androidx.navigation.fragment.NavHostFragment
import news.home.view.component.bottomnavigation.Page
import pl.obsalix.news.backend.AppPreferences
import app.feed.service.FeedService
import com.google.android.material.tabs.TabLayout
import app.ui.util.ItemMoveCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import pl.obsalix.news.MainActivity
import pl.obsalix.news.TestNewsServer
import pl.pomponik.plotki.obsalix.news.R

/** The channels screen on the app's activity, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChannelsFragmentTest {
    private lateinit var activity: MainActivity

    /**
     * Advances the main looper by 300 ms and runs whatever becomes due.
     */
    private fun idle() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    private val list get() = activity.findViewById<RecyclerView>(R.id.channelsList)

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
     * assumes every row is on screen.
     */
    private fun rows() = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * indexOf gives -1 for an unknown title, which makes the list access throw.
     */
    private fun row(title: String): View = rows()[titles().indexOf(title)]

    private fun toggle(title: String) = row(title).findViewById<SwitchCompat>(R.id.categorySwitch).performClick()

    private val home get() = activity.supportFragmentManager.findFragmentByTag(Page.HOME.tag) as NavHostFragment

    /** A later run (consent and questions answered): the home tab shows, and the channels screen opens over it. */
    @Before
    fun openChannelsScreen() {
        TestNewsServer.start()
        // Marks only the second consent checkbox as given.
        RodoPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("second_checked", true).commit()
        AppPreferences.isPushQuestionShowed = true
        AppPreferences.isLocalizationQuestionShowed = true
        // No intent is passed, so Robolectric builds a default one for MainActivity.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Up to 200 rounds of 300 ms looper time plus a 25 ms sleep wait for the feed to install;
        // the screen is opened only after that, so the channels exist.
        repeat(200) {
            idle()
            if (FeedService.instance.installState == FeedService.InstallState.INSTALLED) {
                idle()
                home.navController.navigate(R.id.categoriesOrderNav)
                idle()
                return
            }
            Thread.sleep(25)
        }
        throw AssertionError("the channels were not loaded")
    }

    @Test
    fun switchingOffAndMovingUpThenAcceptingStoresTheChannels() {
        assertEquals("Edytuj", activity.findViewById<TextView>(R.id.editButton).text.toString())
        activity.findViewById<View>(R.id.editButton).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.editButton).visibility)
        // Edit mode: the save button, and each row still names its channel beside its switch.
        assertEquals("Zapisz", activity.findViewById<TextView>(R.id.acceptButton).text.toString())
        assertTrue(rows().all { it.findViewById<View>(R.id.title).isShown })
        assertEquals(listOf("Gwiazdy", "Telewizja", "Styl życia", "Muzyka"), titles())

        toggle("Gwiazdy")
        // A long press on the drag handle starts the drag; onMove then moves the row at position 3
        // to position 2, so the last channel goes up one place.
        row("Muzyka").findViewById<View>(R.id.dragView).performLongClick()
        ItemMoveCallback(list.adapter as ChannelsAdapter)
            .onMove(list, list.findViewHolderForAdapterPosition(3)!!, list.findViewHolderForAdapterPosition(2)!!)
        // Lifting the finger ends the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        activity.findViewById<View>(R.id.acceptButton).performClick()
        idle()

        // The switched-off channel stays listed in first place, and the moved channel now comes
        // before the one it passed.
        val expected = listOf("Gwiazdy", "Telewizja", "Muzyka", "Styl życia")
        assertEquals(expected, titles())
        // FeedService exposes only the three enabled channels, in the new order.
        assertEquals(listOf("Telewizja", "Muzyka", "Styl życia"), FeedService.instance.channels.filter { it.enabled }.map { it.title })
        // After a restart the channels come back in the stored order and state.
        val reloaded = MemoryDb(FeedService.db).load().blockingGet().channels
        assertEquals(expected, reloaded.map { it.title })
        assertEquals(listOf(false, true, true, true), reloaded.map { it.enabled })
        // Back on the home tab, its tabs follow the new order and leave the switched-off channel out.
        home.navController.popBackStack()
        idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The first tab is the main page, followed by the enabled channels in the saved order.
        assertEquals(listOf("Główna") + expected.drop(1), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun switchingOffAllButThreeIsRefused() {
        activity.findViewById<View>(R.id.editButton).performClick()
        idle()
        toggle("Gwiazdy")
        toggle("Telewizja")

        // With four channels, switching off a second one would leave two, so the toast shows and
        // the switch stays on.
        assertEquals(activity.getString(R.string.channelsSubscriptionErrorToast), ShadowToast.getTextOfLatestToast())
        assertTrue(row("Telewizja").findViewById<SwitchCompat>(R.id.categorySwitch).isChecked)
    }

    @Test
    fun backCancelsEditMode() {
        activity.findViewById<View>(R.id.editButton).performClick()
        idle()
        toggle("Gwiazdy")
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        idle()

        assertEquals(R.id.categoriesOrderNav, home.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.editButton).visibility)
        assertTrue(row("Gwiazdy").findViewById<SwitchCompat>(R.id.categorySwitch).isChecked)
        assertTrue(FeedService.instance.channels.all { it.enabled })
    }

    @Test
    fun tapOpensTheChannelInTheTabs() {
        // Tapping a row outside edit mode goes back to home with that channel's tab selected.
        row("Telewizja").performClick()
        idle()

        assertEquals(R.id.homeScreen, home.navController.currentDestination?.id)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("Telewizja", tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }
}
