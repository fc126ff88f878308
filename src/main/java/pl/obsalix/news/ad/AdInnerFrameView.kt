/*
 * Frame holding one PublisherAdView set by its owner. destroy detaches that view, clears its
 * listener and destroys it. Once an ad place is assigned, the frame's height follows that place.
 */
package pl.obsalix.news.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ad.place.AdPlace
import app.news.content.embed.Destroyable
import com.google.android.gms.ads.doubleclick.PublisherAdView
import app.util.dpToPx

class AdInnerFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), Destroyable {
	var adView: PublisherAdView?= null
	var adPlace: AdPlace?= null

	override fun destroy() {
		adView?.let {
			removeView(it)
			@Suppress("DEPRECATION")
			it.setAdListener(null)
			@Suppress("DEPRECATION")
			it.destroy()
		}
		adView = null
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// Without a place, the normal measured height stands. With one, a place height of 250
		// gives dpToPx(250) pixels, whatever height the ad reports, while the width stays as
		// measured.
		adPlace?.let {
			setMeasuredDimension(measuredWidth, dpToPx(it.height))
		}
	}
}
