package pl.obsalix.msb.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.util.chooseByImplementation
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import app.ads.AdSize as AppAdSize

/**
 * Banner view of the selected mobile services: it holds an HMS BannerView or a GMS
 * PublisherAdView as its only child. value (also innerView, and getPlatformView from Java) is
 * that platform view, which loaders cast to the type they load.
 */
class AdView(context: Context) : FrameLayout(context) {

    val value: View = chooseByImplementation({ BannerView(context) }, { PublisherAdView(context) })

    val innerView: View
        get() = value

    init {
        addView(value)
    }

    /**
     * Sizes may be given as app.ads.AdSize or as the platform's own size objects. GMS takes every
     * size; an HMS banner has one size, the first HMS size in the list.
     */
    fun setAdSizes(sizes: List<Any>) {
        val platformSizes = sizes.map { if (it is AppAdSize) it.value else it }
        when (val view = value) {
            is PublisherAdView -> view.setAdSizes(*platformSizes.filterIsInstance<AdSize>().toTypedArray())
            is BannerView -> platformSizes.filterIsInstance<BannerAdSize>().firstOrNull()?.let { view.setBannerAdSize(it) }
        }
    }

    fun setAdId(adId: String) {
        when (val view = value) {
            is PublisherAdView -> view.adUnitId = adId
            is BannerView -> view.setAdId(adId)
        }
    }

    /**
     * The listener must be the platform's own listener type; null removes the listener.
     */
    fun setAdListener(listener: Any?) {
        when (val view = value) {
            is PublisherAdView -> view.setAdListener(listener as AdListener?)
            is BannerView -> view.setAdListener(listener as com.huawei.hms.ads.AdListener?)
        }
    }

    fun destroy() {
        when (val view = value) {
            is PublisherAdView -> view.destroy()
            is BannerView -> view.destroy()
        }
    }

    /**
     * Destroys the platform view and takes every child off this view.
     */
    fun destroyAndRemoveViews() {
        destroy()
        removeAllViews()
    }

    companion object {
        @JvmStatic
        fun getPlatformView(adView: AdView): View = adView.value
    }
}
