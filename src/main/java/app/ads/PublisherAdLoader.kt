/*
 * When invoked, builds an ad-manager request carrying every CustomTargeting pair in list order and
 * loads it into the wrapped view, whose value must be a PublisherAdView or the cast throws.
 */
package app.ads

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import pl.obsalix.msb.ads.AdView

internal class PublisherAdLoader(
    val adView: AdView,
    val targetings: List<CustomTargeting>
) : () -> Unit {
    override fun invoke() = PublisherAdRequest.Builder().apply {
        targetings.forEach { (key, value) ->
            addCustomTargeting(key, value)
        }
    }.build().run {
        (adView.value as PublisherAdView).loadAd(this)
    }
}
