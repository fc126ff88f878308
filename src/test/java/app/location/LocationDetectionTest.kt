/*
 * Checks that LocationPermissionManager delivers a location to a registered listener twice: first
 * through a requested update when no fix is known, then from the last known location. The same
 * steps run once directly and once inside underHms, with a different latitude in each run so the
 * runs can be told apart.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.services.underHms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationDetectionTest {

    @Test
    fun updateAndThenLastLocationReachTheAppUnderGmsAndHms() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With the permission granted, checkPermission goes on to detection instead of asking.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(activity.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val received = mutableListOf<Location?>()
        val listener = object : LocationPermissionManager.LocationListener {
            override fun onLocationReceived(event: LocationEvent) {
                received += event.location
            }
        }
        // Detection with an ErrorListener that overrides nothing, then a looper run so that any
        // answer reaches the listener.
        val detect = {
            LocationPermissionManager.checkPermission(activity, object : LocationPermissionManager.ErrorListener {}, false)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The listener is registered on LocationPermissionManager itself, so finally removes it
        // even when an assertion fails.
        LocationPermissionManager.addListener(listener)
        try {
            // Index 0 runs the block directly and index 1 inside underHms.
            listOf<(() -> Unit) -> Unit>({ it() }, { underHms(it) }).forEachIndexed { i, platform ->
                platform {
                    // Clears the last known location of all three providers, so detection cannot
                    // answer from a stored fix.
                    listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
                        .forEach { manager.setLastKnownLocation(it, null) }
                    received.clear()
                    // No known fix: one update is requested through a LocationCallbackHolder.
                    detect()
                    assertTrue(received.isEmpty())
                    val fix = Location(LocationManager.GPS_PROVIDER).apply {
                        // Latitude 52.0 in the first run and 53.0 in the second.
                        latitude = 52.0 + i
                        longitude = 21.0
                        time = 1000L + i
                    }
                    // Delivers the fix to the update requested by the first detect().
                    manager.simulateLocation(fix)
                    shadowOf(Looper.getMainLooper()).idle()
                    // Then that fix is the last location, answered without an update.
                    detect()
                    // One entry from the update and one from the second detect(); in the second
                    // run this is [53.0, 53.0].
                    assertEquals(listOf(52.0 + i, 52.0 + i), received.map { it?.latitude })
                }
            }
        } finally {
            LocationPermissionManager.removeListener(listener)
        }
    }
}
