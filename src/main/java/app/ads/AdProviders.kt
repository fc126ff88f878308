/*
 * Exposes one AdIdProvider, chosen through chooseByImplementation from a Huawei and a GMS provider
 * object.
 */
package app.ads

import ads.gms.GmsAdsProvider
import ads.huawei.HuaweiAdsProvider
import app.util.chooseByImplementation

object AdProviders {

    /**
     * Delayed initialization of selected provider
     */
    val providers: AdIdProvider = chooseByImplementation(
        hms = { HuaweiAdsProvider },
        gms = { GmsAdsProvider }
    )
}
