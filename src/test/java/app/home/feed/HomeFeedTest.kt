/*
 * Drives the app's home screen through Robolectric against TestNewsServer and checks what its
 * lists show, where their ad slots sit, how they load, fail and retry, and where taps and back
 * presses lead. Each test starts from the activity that launchLaterRun returns. Each test reaches
 * the visible list through the same chain: host finds the navigation fragment, page() finds the
 * pager's current page fragment in it, and views, scrollToView and scrollToEnd read that page's
 * RecyclerView. Every interaction is followed by settle(), because the main looper is paused and
 * loading runs over real network threads.
 */
package app.home.feed

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.consent.RodoManager
import app.feed.service.FeedService
import app.news.list.AbstractNewsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import pl.obsalix.news.MainActivity
import pl.obsalix.news.launchLaterRun
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.list.type.home.firstnews.FirstNewsView
import pl.obsalix.news.list.type.home.morechannels.MoreChannelsView
import pl.obsalix.news.view.component.AbstractNewsView
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.view.component.listitem.TextOnPhotoNewsView
import pl.pomponik.plotki.obsalix.news.R
import java.util.SortedMap
import java.util.concurrent.TimeUnit

/** The home tab against the stand-in server (stubs/server/data), launched as the app starts on a later run. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var main: MainActivity
    /**
     * A getter rather than a stored value, so each use looks the pager up again in the current
     * view tree.
     */
    private val pager get() = main.findViewById<ViewPager2>(R.id.listPager)

    @Before
    fun launch() {
        // With the choreographer paused, frame callbacks run only as settle() advances the main
        // looper's clock, so layout and scrolling happen at points the tests control.
        ShadowChoreographer.setPaused(true)
        main = launchLaterRun()
        // Lets the home list load before any test reads it.
        settle()
    }

    @Test
    fun homeListsNewsOfTheDayAndFirstChannelAndTabsShowChannels() {
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The tab texts in pager order: position 0 is home, and the channel positions match the
        // items the other tests select, such as 4 for Muzyka.
        assertEquals(listOf("Główna", "Gwiazdy", "Telewizja", "Styl życia", "Muzyka"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first channel (Gwiazdy): its lead news on top, the rest in its part below.
        val first = views(page().view!!).filterIsInstance<FirstNewsView>().single()
        assertEquals("Marta Lis wraca na scenę po dwóch latach przerwy", first.findViewById<TextView>(R.id.title).text.toString())
        // Rows off screen at first are only laid out once scrolled into view, so the whole list is
        // read by scrolling to its end.
        val rows = scrollToEnd(page().view!!.findViewById(R.id.newsRecycler))
        // Positions are dropped here: only membership is checked, not order.
        val texts = rows.values.flatten()
        // The news of the day: the special block's header and news 1006, breaking news 1002, breaking live 1003.
        for (text in listOf("Temat dnia", "Trwa głosowanie na osobowość roku. Kto prowadzi?",
                "Kulisy programu „Taniec z gwiazdami”: tak wygląda próba generalna", "Gala nagród filmowych w Gdyni. Relacja z czerwonego dywanu"))
            assertTrue("$text in $texts", text in texts)
        // Gwiazdy holds fewer news than its part's grid: its part shows the news it has.
        val part = rows.values.first { it.firstOrNull() == "Gwiazdy" }
        // containsAll checks membership only, so the order inside the part is not fixed by this
        // assertion.
        assertTrue(part.toString(), part.containsAll(listOf("Gala nagród filmowych w Gdyni. Relacja z czerwonego dywanu",
            "Trwa głosowanie na osobowość roku. Kto prowadzi?", "Piosenkarka Ola Wrona pokazała dom nad jeziorem")))
    }

    @Test
    fun channelScrolledToItsEndLoadsItsSecondPage() {
        // smoothScroll false jumps straight to the page, creating its fragment without a scroll
        // animation.
        pager.setCurrentItem(4, false)
        settle()
        // The adapter is read before scrolling so that its list size can be checked after the end
        // has triggered more loading.
        val list = (page() as AbstractNewsFragment).adapter!!
        val texts = scrollToEnd(page().view!!.findViewById(R.id.newsRecycler)).values.flatten()
        // 23 entries show that the second page was appended to the first during the scroll to the
        // end.
        assertEquals(23, list.currentList!!.size)
        assertTrue(texts.toString(), "Muzyka na koniec listy: ostatnia premiera tygodnia" in texts)
    }

    @Test
    fun adSlotsFollowEachHomePartAndStandAtTheChannelLayoutPositions() {
        val consent = RodoManager.getInstance(main).consentState
        // The text an ad slot row shows: the prefix, the slot code, a newline, then the consent
        // pair as key=value. The newline is what the filters below use to tell ad rows from news
        // rows.
        fun ad(code: String) = main.getString(R.string.appAdsPrefix) + code + "\n${consent.first}=${consent.second}"
        val channels = listOf("Gwiazdy", "Telewizja", "Styl życia", "Muzyka")
        // Home: one ad place after each channel's part, in the home places' order.
        val home = scrollToEnd(page().view!!.findViewById(R.id.newsRecycler)).values.mapNotNull { it.firstOrNull() }
        // Keeping only channel labels and texts with a newline reduces the home list to its parts
        // and ad slots in list order, where each part must be followed by its own slot.
        assertEquals(listOf("Gwiazdy", ad("sg_rectangle_1"), "Telewizja", ad("sg_rectangle_2_najpop"), "Styl życia",
            ad("sg_rectangle_3_sport"), "Muzyka", ad("sg_rectangle_4_biznes")), home.filter { it in channels || "\n" in it })
        // Muzyka's list layout (one column): the category places at rows 4 and 9.
        pager.setCurrentItem(4, false)
        settle()
        val rows = scrollToEnd(page().view!!.findViewById(R.id.newsRecycler))
        // Keys are adapter positions, so this fixes the category slots at positions 4 and 9 of the
        // one-column list and allows no other ad rows.
        assertEquals(mapOf(4 to ad("kat_rectangle"), 9 to ad("kat_rectangle_2")),
            rows.mapValues { it.value.firstOrNull() }.filterValues { it?.contains("\n") == true })
    }

    @Test
    fun serverDownRefreshShowsErrorAndRetryFillsTheList() {
        pager.setCurrentItem(2, false)
        settle()
        val channel = page() as AbstractNewsFragment
        val errorView = channel.view!!.findViewById<InfoView>(R.id.errorView)
        // Stopping the server before the refresh makes its request fail.
        TestNewsServer.stop()
        (channel as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
        assertEquals(View.VISIBLE, errorView.visibility)
        // The list is made INVISIBLE rather than GONE while the error shows.
        assertEquals(View.INVISIBLE, channel.view!!.findViewById<View>(R.id.newsRecycler).visibility)

        // The server must be back before the retry click, or the retry would fail again.
        TestNewsServer.start()
        errorView.findViewById<View>(R.id.iconFrame).performClick()
        settle()
        assertEquals(View.GONE, errorView.visibility)
        val texts = scrollToEnd(channel.view!!.findViewById(R.id.newsRecycler)).values.flatten()
        assertTrue(texts.toString(), "Nowy serial obyczajowy jesienią w ramówce. Znamy obsadę" in texts)
    }

    @Test
    fun tappedNewsIsMarkedSeenAndOpensTheArticlePager() {
        pager.setCurrentItem(1, false)
        settle()
        val recycler = page().view!!.findViewById<RecyclerView>(R.id.newsRecycler)
        // The first news tile in depth-first view order, which is the topmost tile in the list.
        val tile = views(recycler).filterIsInstance<AbstractNewsView>().first()
        val title = tile.findViewById<TextView>(R.id.title).text.toString()
        tile.performClick()
        settle()
        // The seen news are read from the stored box, so this checks that the tap was recorded,
        // not only that the view changed.
        val seen = FeedService.db.seenNewsBox.all.map { it.url }
        assertTrue(seen.toString(), seen.any { it!!.endsWith("marta-lis-wraca-na-scene.html") })
        assertEquals("Marta Lis wraca na scenę po dwóch latach przerwy", title)
        assertEquals(R.id.newsPager, host.navController.currentDestination?.id)
    }

    @Test
    fun tileBigPartShowsItsBigRowAndItsLastNewsOpensThePagerThere() {
        // Telewizja (tileBig, 3 news): its part's first row is the big text-on-photo tile.
        val label = scrollToView { it.id == R.id.partLabel && (it as TextView).text == "Telewizja" }
        // The label's parent holds the whole part, so its news views come out in display order,
        // the big tile first.
        val tiles = views(label.parent as View).filterIsInstance<AbstractNewsView>()
        assertTrue(tiles.first() is TextOnPhotoNewsView)
        assertEquals("Nowy serial obyczajowy jesienią w ramówce. Znamy obsadę", tiles.last().findViewById<TextView>(R.id.title).text.toString())
        tiles.last().performClick()
        settle()
        assertEquals(R.id.newsPager, host.navController.currentDestination?.id)
        val articles = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewPager2>(R.id.newsViewPager)
        // Telewizja holds three news, so its last one sits at index 2 and the article pager must
        // open there.
        assertEquals(2, articles.currentItem)
    }

    @Test
    fun leadNewsOpensItsArticle() {
        val first = views(page().view!!).filterIsInstance<FirstNewsView>().single()
        // The click goes to the lead view's first child, which handles taps.
        first.getChildAt(0).performClick()
        settle()
        assertEquals(R.id.newsPager, host.navController.currentDestination?.id)
    }

    @Test
    fun moreChannelsButtonShowsItsLabelAndOpensTheChannelsScreen() {
        // The button is the direct child of MoreChannelsView.
        val button = scrollToView { it.parent is MoreChannelsView }
        assertEquals(main.getString(R.string.moreChannels), button.findViewById<TextView>(R.id.label).text.toString())
        button.performClick()
        settle()
        assertEquals(R.id.categoriesOrderNav, host.navController.currentDestination?.id)
    }

    @Test
    fun weatherLocationLabelWithoutPermissionRequestsItOrExplainsItFirst() {
        val label = scrollToView { it.id == R.id.tvLocation }
        label.performClick()
        settle()
        // With no permission granted and no earlier refusal, the first click goes straight to the
        // system request for fine location only.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // Refused before: the rationale comes first.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        label.performClick()
        settle()
        assertEquals("Dostęp do lokalizacji", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    /**
     * onBackPressed is deprecated; the suppression keeps the warning off these calls.
     */
    @Suppress("DEPRECATION")
    @Test
    fun backOnAChannelReturnsToHomeAndBackOnHomeClosesTheApp() {
        pager.setCurrentItem(2, false)
        settle()
        main.onBackPressed()
        settle()
        // The first back press switches the pager to home rather than leaving the activity.
        assertEquals(0, pager.currentItem)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * The cast fails if the primary navigation fragment is not a NavHostFragment.
     */
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    /** Scrolls the home list down until a view that [match] accepts is in it, and returns that view. */
    private fun scrollToView(match: (View) -> Boolean): View {
        val recycler = page().view!!.findViewById<RecyclerView>(R.id.newsRecycler)
        // Up to 40 half-screen scrolls, that is 20 screen heights. The match is tried before each
        // scroll, so a view already on screen is found without scrolling, and the return inside
        // let returns from scrollToView itself.
        repeat(40) {
            views(recycler).firstOrNull(match)?.let { return it }
            recycler.scrollBy(0, recycler.height / 2)
            settle()
        }
        throw AssertionError("no such view in the list")
    }

    /** The pager's current page fragment (FragmentStateAdapter tags its pages "f" + item id). */
    private fun page() = pager.let { p ->
        val list = host.childFragmentManager.primaryNavigationFragment!!
        // The page fragments live in the list screen's child fragment manager. With the adapter's
        // default ids the id equals the position, so the current item 4 has the tag "f4".
        list.childFragmentManager.findFragmentByTag("f" + p.adapter!!.getItemId(p.currentItem))!!
    }

    /** Scrolls the list to its end, half a screen at a time, and returns the texts of each row shown on the way, by position. */
    private fun scrollToEnd(recycler: RecyclerView): SortedMap<Int, List<String>> {
        // A sorted map, so values come back in adapter order whatever order the rows were seen in.
        val texts = sortedMapOf<Int, List<String>>()
        do {
            (0 until recycler.childCount).map(recycler::getChildAt).forEach { row -> texts[recycler.getChildAdapterPosition(row)] =
                views(row).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } }
            // more is taken before scrolling, so the loop makes one last pass after the list can
            // no longer scroll and reads the bottom rows. Rows loaded by that scroll make
            // canScrollVertically true again and keep the loop going.
            val more = recycler.canScrollVertically(1)
            recycler.scrollBy(0, recycler.height / 2)
            settle()
        } while (more)
        return texts
    }

    /**
     * Flattens the tree depth-first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Lets 2 s pass on the main looper, waiting in real time while the app loads over the network. */
    private fun settle() = repeat(20) {
        Thread.sleep(20)
        // The 10 s cap applies to each round, so an install that never finishes can hold settle()
        // for about 200 s of real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (FeedService.instance.installState == FeedService.InstallState.INSTALLING && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // idle() runs only tasks already due, without moving the clock, letting install
            // results posted from other threads reach the main thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
    }
}
