/*
 * Sends crash logging to AppGallery Connect, but only the collection toggle reaches the SDK;
 * recorded exceptions and messages are dropped after a Timber debug line naming the unsupported
 * call.
 */
package app.logging.agconnect

import app.logging.CrashLogger
import com.huawei.agconnect.crash.AGConnectCrash
import timber.log.Timber

object HmsCrashLogger : CrashLogger {
    override fun setCollectionEnabled(enabled: Boolean) {
        AGConnectCrash.getInstance().enableCrashCollection(enabled)
    }

    override fun recordException(throwable: Throwable) {
        Timber.d("recordException(): not supported in hms")
    }

    override fun log(message: String) {
        Timber.d("log(): not supported in hms")
    }
}
