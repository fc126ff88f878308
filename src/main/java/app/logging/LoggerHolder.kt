/*
 * Exposes one process-wide CrashLogger; each LoggerFactory is a callable returning a fixed backend
 * object, and chooseByImplementation is given the HMS factory first and the Firebase factory
 * second.
 */
package app.logging

import app.logging.agconnect.HmsCrashLogger
import app.logging.crashlytics.FirebaseCrashlyticsLogger
import app.util.chooseByImplementation

object LoggerHolder {
    val instance: CrashLogger = chooseByImplementation(LoggerFactory.hmsLoggerFactory, LoggerFactory.firebaseLoggerFactory)
}

/**
 * The constructor is private, so only the two companion instances exist and kind is 0 or 1.
 */
class LoggerFactory private constructor (private val kind: Int): () -> CrashLogger {
    companion object {
        val hmsLoggerFactory = LoggerFactory(0)
        val firebaseLoggerFactory = LoggerFactory(1)
    }

    override fun invoke() = when(kind) {
        0 -> HmsCrashLogger
        1 -> FirebaseCrashlyticsLogger
        else -> throw NullPointerException()
    }
}
