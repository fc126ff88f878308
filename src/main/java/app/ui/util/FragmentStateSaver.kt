/*
 * Acts as a saved-state provider that copies a fragment's configured properties into a Bundle:
 * each config entry maps a bundle key to a property that is read from the fragment by reflection.
 */
package app.ui.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistry
import kotlin.reflect.KProperty1

class FragmentStateSaver(
    val config: SavedStateHolder,
    val fragment: Fragment
) : SavedStateRegistry.SavedStateProvider {

    override fun saveState(): Bundle {
        val bundle = Bundle()

        // Null values are skipped, so their keys are missing from the bundle; only String and Int
        // are written, and any other class throws NotImplementedError while state is being saved.
        config.config.fields.entries.forEach { (key, savedStateProperty) ->
            (savedStateProperty.property as KProperty1<Fragment, Any?>)
                .get(fragment)
                ?.also {
                    when (savedStateProperty.cls) {
                        String::class -> bundle.putString(key, it as String)
                        Int::class -> bundle.putInt(key, it as Int)
                        else -> throw NotImplementedError(
                            "Write property state unsupported for $key"
                        )
                    }
                }
        }

        return bundle
    }
}
