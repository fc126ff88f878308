/*
 * Stateless singleton dialog listener that turns off the weather localization preference.
 */
package app.ui.util

import android.content.DialogInterface
import pl.obsalix.news.backend.AppPreferences

object PreferenceOffClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppPreferences.isLocalizationForWeatherEnabled = false
    }
}
