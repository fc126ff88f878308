package app.logging.crashlytics

import app.logging.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Every call goes to the FirebaseCrashlytics instance, fetched again on each call.
 */
object FirebaseCrashlyticsLogger : Logger2 {

    override fun setCollectionEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    override fun recordException2(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun log2(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }
}
