/*
 * Holds a config with its fragment type erased, together with the saved-state provider registered
 * for it.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistry

class SavedStateHolder(savedStateConfiguration: SavedStateConfig<*>) {
    @Suppress("UNCHECKED_CAST")
    val config = savedStateConfiguration as SavedStateConfig<Fragment>
    var provider: SavedStateRegistry.SavedStateProvider? = null
}
