/*
 * Checks that ErrorLogger.report passes an ordinary exception on to the log under the
 * FirebaseCrashlytics tag, which Robolectric's ShadowLog captures. An IOException reported the
 * same way must never appear there.
 */
package app.logging

import app.logging2.ErrorLogger
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashLoggerTest {

    @Test
    fun reportedErrorReachesTheCrashLoggerButNetworkFailuresDoNot() {
        val failure = IllegalStateException("boom")
        ErrorLogger.report(failure)
        ErrorLogger.report(IOException("offline"))

        val recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.throwable }
        assertTrue(failure in recorded)
        assertFalse(recorded.any { it is IOException })
    }
}
