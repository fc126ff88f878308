/*
 * Supplies the advertising ID through the Huawei identifier client and initializes by calling
 * HwAds.init with the given context.
 */
package ads.huawei

import app.ads.AdIdProvider
import android.content.Context
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.identifier.AdvertisingIdClient

/**
 * [AdIdProvider] for Huawei devices.
 */
internal object HuaweiAdsProvider : AdIdProvider {
    override fun getAdId(ctx: Context) =
        AdvertisingIdClient.getAdvertisingIdInfo(ctx).id

    override fun initialize(ctx: Context) {
        HwAds.init(ctx)
    }
}
