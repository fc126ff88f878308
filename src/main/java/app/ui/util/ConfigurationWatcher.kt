/*
 * Keeps a snapshot of the parent view's resource configuration and runs a callback when it
 * changes, either found by polling with checkConfigurationChanged or pushed in through
 * updateConfiguration.
 */
package app.ui.util

import android.content.res.Configuration
import android.view.View

class ConfigurationWatcher(
    val parent: View,
    val onApplyNewConfiguration: () -> Unit
) {

    var configuration = parent.resources.configuration

    fun checkConfigurationChanged() {
        if (configuration != parent.resources.configuration) {
            configuration = parent.resources.configuration
            onApplyNewConfiguration.invoke()
        }
    }

    fun updateConfiguration(newConfig: Configuration) {
        configuration = newConfig
        // Unlike the polling check, this always fires, even if newConfig equals the stored
        // snapshot.
        onApplyNewConfiguration.invoke()
    }
}
