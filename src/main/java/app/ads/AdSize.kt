/*
 * Wraps a provider-specific banner size in an untyped value; the private constructor means only
 * the companion's two sizes exist, each built through chooseByImplementation.
 */
package app.ads

import app.util.chooseByImplementation
import com.google.android.gms.ads.AdSize as GMSAdSize
import com.huawei.hms.ads.BannerAdSize

class AdSize private constructor(val value: Any) {

    companion object {
        val MEDIUM_RECTANGLE = chooseByImplementation(
            hms = { AdSize(BannerAdSize.BANNER_SIZE_300_250) },
            gms = { AdSize(GMSAdSize.MEDIUM_RECTANGLE) }
        )
        val BANNER = chooseByImplementation(
            hms = { AdSize(BannerAdSize.BANNER_SIZE_320_50) },
            gms = { AdSize(GMSAdSize.BANNER) }
        )
    }
}
