/*
 * Checks ad slots in two settings. One is a rectangle slot bound by RectangleAdItem on a bare
 * Activity. The other is a native recommended-news slot in a later-run MainActivity after
 * navigating to the news pager. In both, the loaded ad's text is expected to read the unit id and
 * then the consent key=value pair, which shows that the request carried the consent targeting. The
 * shimmer must stop once the ad has loaded.
 */
package pl.obsalix.news.ad

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.descendants
import androidx.navigation.fragment.NavHostFragment
import app.ad.place.AdPlace
import app.consent.RodoManager
import app.util.dpToPx
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import news.content.items.RectangleAdItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.obsalix.news.awaitMain
import pl.obsalix.news.launchLaterRun
import pl.obsalix.news.view.component.RectangleAdContentView
import pl.pomponik.plotki.obsalix.news.R

@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun rectangleSlotShimmersUntilItsAdLoadsWithTheUnitSizeAndConsentTargeting() {
        // Holds the unit id, the accepted size and 336 by 280; the frame is expected to take the
        // 280 as its height in dp after loading.
        val place = AdPlace("/6499/example/news_rectangle", listOf(AdSize.MEDIUM_RECTANGLE), 336, 280)
        val slot = LayoutInflater.from(activity).inflate(R.layout.item_news_rectangle_ad_view, null)
            as RectangleAdContentView
        activity.setContentView(slot)
        RectangleAdItem(place).bind(slot)
        val shimmer = slot.findViewById<ShimmerFrameLayout>(R.id.shimmer)
        val placeholder = slot.findViewById<View>(R.id.placeholder)
        assertTrue(shimmer.isShimmerVisible)
        assertEquals(View.VISIBLE, placeholder.visibility)

        // Loading completes on the main looper; until then the shimmer and placeholder show.
        shadowOf(Looper.getMainLooper()).idle()
        val frame = slot.findViewById<AdInnerFrameView>(R.id.adFrame)
        val ad = frame.adView!!
        val consent = RodoManager.getInstance(activity).consentState
        assertEquals(place.unitId, ad.adUnitId)
        assertEquals("${place.unitId}\n${consent.first}=${consent.second}", (ad.getChildAt(0) as TextView).text.toString())
        // dpToPx turns the 280 dp into pixels at the test's screen density.
        assertEquals(dpToPx(place.height), frame.height)
        assertFalse(shimmer.isShimmerVisible)
        assertEquals(View.INVISIBLE, placeholder.visibility)

        // A recycled slot takes another place: only that place's ad stays, loading again.
        RectangleAdItem(AdPlace("/6499/example/kat_rectangle", listOf(AdSize.MEDIUM_RECTANGLE), 336, 280)).bind(slot)
        // Rebinding removes the previous PublisherAdView, so the frame holds exactly one view, of
        // the new unit.
        assertEquals(listOf("/6499/example/kat_rectangle"), (0 until frame.childCount).map { (frame.getChildAt(it) as PublisherAdView).adUnitId })
        assertTrue(shimmer.isShimmerVisible)

        // destroy clears both the frame's ad reference and its children.
        slot.destroy()
        assertNull(frame.adView)
        assertEquals(0, frame.childCount)
    }

    @Test
    @Config(qualifiers = "w360dp-h16000dp")
    fun recommendedNewsNativeSlotShowsTheAdOfItsConsentTargetedRequest() {
        val main = launchLaterRun()
        val host = awaitMain { main.supportFragmentManager.primaryNavigationFragment as? NavHostFragment }
        awaitMain { host.navController.currentDestination?.takeIf { it.id == R.id.homeScreen } }
        // Opens the pager with channelId 100 and newsId 1001 as arguments.
        host.navController.navigate(R.id.newsPager, bundleOf("channelId" to "100", "newsId" to "1001"))
        // Waits until a shown slot exists; descendants walks the whole view tree.
        val slot = awaitMain { (main.window.decorView as ViewGroup).descendants.filterIsInstance<RecommendedFluidAdView>().firstOrNull { it.isShown } }
        shadowOf(Looper.getMainLooper()).idle()
        val consent = RodoManager.getInstance(main).consentState
        assertEquals("/obsalix/android/news_native\n${consent.first}=${consent.second}", slot.findViewById<TextView>(R.id.title).text.toString())
        assertFalse(slot.isShimmerVisible)
    }
}
