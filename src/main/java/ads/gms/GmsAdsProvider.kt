/*
 * Supplies the advertising ID from Google's AdvertisingIdClient, and initializes ads by building a
 * banner AdView with a fixed ad unit, running one of two loaders on it, then detaching, unhooking
 * and destroying it.
 */
package ads.gms

import app.ads.AdBannerLoader
import app.ads.AdIdProvider
import app.ads.AdSize
import app.ads.PublisherAdLoader
import android.content.Context
import app.util.runByImplementation
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import pl.obsalix.msb.ads.AdView

/**
 * [AdIdProvider] for GMS devices. Initialization loads a banner and destroys it right away.
 */
internal object GmsAdsProvider : AdIdProvider {
    /**
     * Queries the ID info on every call; nothing is cached here.
     */
    override fun getAdId(ctx: Context) = AdvertisingIdClient.getAdvertisingIdInfo(ctx).id

    override fun initialize(ctx: Context) {
        val adView = AdView(ctx)
        adView.setAdSizes(listOf(AdSize.BANNER))
        adView.setAdId("/6499/example/banner")
        runByImplementation(
            AdBannerLoader(adView),
            PublisherAdLoader(adView, emptyList())
        )
        // Teardown runs in order: the inner view is detached, the listener cleared, then the view
        // destroyed.
        adView.removeView(adView.value as android.view.View)
        adView.setAdListener(null)
        runByImplementation({ adView.destroyAndRemoveViews() }, { adView.destroy() })
    }
}
