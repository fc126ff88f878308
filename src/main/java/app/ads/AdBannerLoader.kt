/*
 * When invoked, casts the wrapped view's value to a BannerView and loads an ad with an AdParam
 * that sets nothing.
 */
package app.ads

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.banner.BannerView
import pl.obsalix.msb.ads.AdView

internal class AdBannerLoader(val adView: AdView) : () -> Unit {
    override fun invoke() = AdParam.Builder().build().run {
        (adView.value as BannerView).loadAd(this)
    }
}
