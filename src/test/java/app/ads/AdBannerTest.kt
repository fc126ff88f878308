/*
 * Checks that banners made by both loaders show their ad id in a child of the platform view and
 * keep no children once destroyed. The GMS loader runs directly and the HMS one inside underHms.
 * Both providers are initialised first, and the main looper is idled once so that both loads
 * finish before the checks.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.services.underHms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.obsalix.msb.ads.AdView

@RunWith(RobolectricTestRunner::class)
class AdBannerTest {

    @Test
    fun bannerIsCreatedLoadedAndDestroyedUnderGmsAndHms() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The providers' start-up makes, loads and destroys a banner of its own.
        AdProviders.providers.initialize(activity)
        underHms { ads.gms.GmsAdsProvider.initialize(activity) }

        // Sets the banner as the content view, sets its size and id, and then runs the loader that
        // the caller makes for it. Returning the view lets both platforms' banners be checked by
        // the same loop.
        fun banner(loader: (AdView) -> () -> Unit) = AdView(activity).apply {
            activity.setContentView(this)
            setAdSizes(listOf(AdSize.BANNER))
            setAdId("/6499/example/banner")
            loader(this)()
        }
        val gms = banner { PublisherAdLoader(it, emptyList()) }
        val hms = underHms { banner { AdBannerLoader(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        for (ad in listOf(gms, hms)) {
            // value is the platform's own view inside the AdView, and its first child is read as a
            // TextView that carries the ad id.
            val platformView = ad.value as ViewGroup
            assertTrue((platformView.getChildAt(0) as TextView).text.contains("/6499/example/banner"))
            ad.destroyAndRemoveViews()
            assertEquals(0, platformView.childCount)
            assertEquals(0, ad.childCount)
        }
    }
}
