package app.ui.util

import androidx.savedstate.SavedStateRegistry

class SavedStateHolder(savedStateConfiguration: SavedStateConfig<*>) {
    val config: SavedStateConfig<*> = savedStateConfiguration
    /**
     * Null until a caller assigns a provider. Nothing in this class sets it.
     */
    var provider: SavedStateRegistry.SavedStateProvider? = null
}
