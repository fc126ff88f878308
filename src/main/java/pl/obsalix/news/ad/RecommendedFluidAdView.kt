/*
 * Shows one native recommended ad inside a shimmer layout. The constructor inflates the layout and
 * registers the title, image, button and icon views with the UnifiedNativeAdView. load fetches an
 * ad and copies its fields into those views. onLayout trims the title's line count to the height
 * it was given. The pending flag is set by load and never cleared, so each instance requests an ad
 * at most once.
 */
package pl.obsalix.news.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Space
import app.consent.RodoManager
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.view.component.ObsalixButton
import pl.obsalix.news.view.component.ObsalixTextView
import pl.pomponik.plotki.obsalix.news.R

class RecommendedFluidAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ShimmerFrameLayout(context, attrs, defStyleAttr) {
	private var pending = false
	init {
		LayoutInflater.from(context).inflate(R.layout.recommended_fluid_ad_view, this, true)

		findViewById<UnifiedNativeAdView>(ViewIds.adView).apply {
			headlineView = findViewById<ObsalixTextView>(ViewIds.title)
			mediaView = findViewById<MediaView>(ViewIds.image)
			callToActionView = findViewById<ObsalixButton>(ViewIds.button)
			iconView = findViewById<ImageView>(ViewIds.icon)
		}

		// The spacer's width is set to the application's shared padding value.
		val space = findViewById<Space>(ViewIds.space1)
		space.layoutParams.width = ObsalixNewsApplication.appPadding
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		// Lines that fit are the measured height divided by the line height padded by 3.5 percent,
		// truncated. For a 100 px title with 28 px lines, 28 * 1.035 truncates to 28, and 100 / 28
		// gives 3 lines.
		val newLines = findViewById<ObsalixTextView>(ViewIds.title).let {
			it.measuredHeight / (it.lineHeight * 1.035).toInt()
		}
		// When the count changes, the view is measured again at its current exact size so the
		// title wraps at the new limit. An unchanged count skips this, which ends the repeat on
		// the next layout.
		if (newLines != findViewById<ObsalixTextView>(ViewIds.title).maxLines) {
			findViewById<ObsalixTextView>(ViewIds.title).maxLines = newLines
			measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
		}
		super.onLayout(changed, left, top, right, bottom)
	}

	/**
	 * Puts the view in its loading state and requests its native ad with the consent targeting,
	 * shimmering until the ad fills the bound views or the request fails (the slot stays empty);
	 * a second call while pending does nothing.
	 */
	fun load() {
		if (pending) return
		pending = true
		showShimmer(true)
		val adView = findViewById<UnifiedNativeAdView>(ViewIds.adView)
		val consent = RodoManager.getInstance(context).consentState
		// The ad unit id comes from a string resource. On success, the headline, icon and media
		// are always replaced. The call to action is set only when the ad has one, so otherwise
		// the button keeps its earlier label.
		AdLoader.Builder(context, context.getString(R.string.recommendedNativeAdUnit)).forUnifiedNativeAd { ad ->
			(adView.headlineView as ObsalixTextView).text = ad.headline
			ad.callToAction?.let { (adView.callToActionView as ObsalixButton).setLabel(it) }
			(adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
			adView.mediaView.setMediaContent(ad.mediaContent)
			adView.setNativeAd(ad)
			hideShimmer()
		}.withAdListener(object : AdListener() {
			override fun onAdFailedToLoad(errorCode: Int) = hideShimmer()
		}).build().loadAd(PublisherAdRequest.Builder().addCustomTargeting(consent.first, consent.second).build())
	}
}
