/*
 * Forwards each CrashLogger call straight to the Firebase Crashlytics singleton, fetched anew on
 * every call; exceptions and messages pass through unchanged, with no buffering or filtering.
 */
package app.logging.crashlytics

import app.logging.CrashLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseCrashlyticsLogger : CrashLogger {

    override fun setCollectionEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    override fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }
}
