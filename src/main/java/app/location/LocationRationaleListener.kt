package app.location

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.util.requestLocationPermission

/**
 * Positive button of the location rationale dialog. While the system may still show its
 * permission prompt ([shouldShowRequestPermissionRationale] true), the permission is requested
 * again; otherwise the prompt has been turned off by the user and only the app's settings screen
 * can grant it.
 */
class LocationRationaleListener(
    private val fragment: Fragment,
    private val shouldShowRequestPermissionRationale: Boolean
) : () -> Unit {
    override fun invoke() {
        if (shouldShowRequestPermissionRationale) {
            fragment.requestLocationPermission()
        } else {
            val context = fragment.requireContext()
            fragment.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null))
            )
        }
    }
}
