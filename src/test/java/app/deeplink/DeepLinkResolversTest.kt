/*
 * Checks the GMS and HMS deep link resolvers, with the HMS one run inside underHms. The first test
 * resolves a view intent on each resolver, waits with idleUntil until both callbacks have added a
 * result, and then compares the link and the minimum version. The second test asks each platform
 * whether a link is a dynamic one, on a worker thread.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.deeplink.gms.GmsDeepLinkResolver
import app.deeplink.huawei.HuaweiDeepLinkResolver
import app.services.idleUntil
import app.services.underHms
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkResolversTest {

    @Test
    fun deepLinkIntentResolvesToItsLinkUnderGmsAndHms() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val article = "https://pomponik.pl/news/1"
        val links = mutableListOf<DynamicLinkData?>()

        // The amv parameter here and android_min_version below both carry 5, which must come back
        // as a minimumAppVersion of 5L.
        val dynamicLink = Uri.parse("https://obsalix.page.link/?link=$article&amv=5")
        // Errors are rethrown from the failure callback, so they fail the test instead of being
        // lost.
        GmsDeepLinkResolver.resolve(activity, Intent(Intent.ACTION_VIEW, dynamicLink), { links += it }, { throw it })
        val appLink = Uri.parse("https://obsalix.dra.agconnect.link/?deeplink=$article&android_min_version=5")
        underHms {
            HuaweiDeepLinkResolver.resolve(activity, Intent(Intent.ACTION_VIEW, appLink), { links += it }, { throw it })
        }
        // Both resolutions finish asynchronously. The two entries are expected to be equal, so the
        // order they arrive in does not matter.
        idleUntil { links.size == 2 }

        assertEquals(listOf(article, article), links.map { it?.link.toString() })
        assertEquals(listOf(5L, 5L), links.map { it?.minimumAppVersion })
    }

    @Test
    fun onlyDynamicLinksAreSupportedUnderGmsAndHms() {
        val article = Uri.parse("https://pomponik.pl/news/1")
        val dynamicLink = Uri.parse("https://obsalix.page.link/?link=$article")
        val appLink = Uri.parse("https://obsalix.dra.agconnect.link/?deeplink=$article")
        // Resolving blocks, so the app asks off the main thread.
        val worker = Executors.newSingleThreadExecutor()
        val gms = worker.submit<List<Boolean>> { listOf(dynamicLink, article).map(LinkProviders::isSupported) }.get()
        val hms = underHms {
            worker.submit<List<Boolean>> { listOf(appLink, article).map(HuaweiDeepLinkResolver::isDynamicLink) }.get()
        }
        // The worker is shut down only after both blocking get() calls have returned.
        worker.shutdown()

        // A plain article link is not a dynamic link on either platform.
        assertEquals(listOf(true, false), gms)
        assertEquals(listOf(true, false), hms)
    }
}
