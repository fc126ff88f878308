package app.deeplink

import android.net.Uri
import app.deeplink.gms.GmsDeepLinkResolver
import app.deeplink.huawei.HuaweiDeepLinkResolver
import app.util.chooseByImplementation

/**
 * Lambdas keep the unselected platform's resolver object uninitialized unless its lambda is
 * invoked.
 */
object LinkProviders {

    /**
     * Delayed initialization of selected provider
     */
    val providers: DeepLinkResolver = chooseByImplementation(
        hms = { HuaweiDeepLinkResolver },
        gms = { GmsDeepLinkResolver }
    )

    /**
     * A link the app resolves itself. Blocks while resolving, so call it off the main thread.
     */
    fun isSupported(uri: Uri): Boolean = providers.isDynamicLink(uri)
}
