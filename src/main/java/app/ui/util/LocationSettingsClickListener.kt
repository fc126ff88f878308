/*
 * Opens the system location source settings screen from the given activity when a dialog button is
 * pressed.
 */
package app.ui.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class LocationSettingsClickListener(val activity: Activity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) =
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
