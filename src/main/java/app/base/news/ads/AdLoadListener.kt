package app.base.news.ads

import app.ad.place.AdPlace
import com.google.android.gms.ads.AdListener
import pl.obsalix.news.ad.AdView
import timber.log.Timber

/**
 * Ends an ad view's loading state once its ad has loaded.
 */
class AdLoadListener(private val adPlace: AdPlace, private val adView: AdView) : AdListener() {
    override fun onAdLoaded() {
        Timber.d("Ad place ${adPlace.unitId} loaded")
        adView.hideLoading()
    }
}
