package app.services

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] as on a device with HMS: the setting that the availability stand-ins read
 * (mobile.services=HMS, see README) and the choice that the application makes from it at start.
 * Both are back at GMS afterwards.
 */
fun <T> underHms(block: () -> T): T {
    System.setProperty("mobile.services", "HMS")
    ImplementationRegistry.currentImplementation = Implementation.HMS
    try {
        return block()
    } finally {
        System.clearProperty("mobile.services")
        ImplementationRegistry.currentImplementation = Implementation.GMS
    }
}

/** Runs the main looper until [done] holds, while the stand-ins' background work finishes. */
fun idleUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}
