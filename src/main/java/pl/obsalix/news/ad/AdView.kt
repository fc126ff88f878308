/*
 * Wraps the inflated ad layout and drives one load per setData call. setData replaces the inner
 * frame's PublisherAdView with a fresh one for the given place and starts its request with consent
 * targeting. A placeholder sized to the place's width and a shimmer stay visible until hideLoading
 * runs. The AdLoadListener receives both the place and this view. destroy hands teardown to the
 * inner frame.
 */
package pl.obsalix.news.ad

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.consent.RodoManager
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.base.news.ads.AdLoadListener
import app.ad.place.AdPlace
import app.news.content.embed.Destroyable
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import app.util.dpToPx
import timber.log.Timber
import pl.pomponik.plotki.obsalix.news.R

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

	init {
		LayoutInflater.from(context).inflate(R.layout.ad, this, true)
	}

	fun hideLoading() {
		findViewById<View>(ViewIds.placeholder).visibility = View.INVISIBLE
		findViewById<ShimmerFrameLayout>(ViewIds.shimmer).hideShimmer()
	}


	override fun destroy() {
		findViewById<AdInnerFrameView>(ViewIds.adFrame).destroy()
	}

	fun setData(adPlace: AdPlace) {
		val frame = findViewById<AdInnerFrameView>(ViewIds.adFrame)
		frame.adPlace = adPlace

		// An earlier ad is torn down as in AdInnerFrameView.destroy, so a reused view never holds
		// two ad views or a stale listener.
		frame.adView?.let {
			frame.removeView(it)
			@Suppress("DEPRECATION")
			it.setAdListener(null)
			@Suppress("DEPRECATION")
			it.destroy()
		}
		frame.adView = null

		val adView = PublisherAdView(frame.context.applicationContext)
		frame.adView = adView
		frame.addView(adView)
		(adView.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL

		@Suppress("DEPRECATION")
		adView.setAdSizes(*adPlace.sizes)
		adView.adUnitId = adPlace.unitId
		@Suppress("DEPRECATION")
		adView.setAdListener(AdLoadListener(adPlace, this))
		Timber.d("Load ad place ${adPlace.unitId}")
		// The consent state is a pair, sent as one custom targeting key and value with each
		// request.
		val consent = RodoManager.getInstance(adView.context).consentState
		val request = PublisherAdRequest.Builder().apply {
			addCustomTargeting(consent.first, consent.second)
		}.build()
		@Suppress("DEPRECATION")
		adView.loadAd(request)
		// The placeholder takes the place's width converted from dp and is shown again, even if an
		// earlier load hid it.
		findViewById<View>(ViewIds.placeholder).apply {
			layoutParams.width = dpToPx(adPlace.width)
			visibility = View.VISIBLE
		}
		findViewById<ShimmerFrameLayout>(ViewIds.shimmer).showShimmer(true)
	}

}
