/*
 * Declares, for a fragment type, the registry key and the map from bundle keys to saved
 * properties.
 */
package app.ui.util

import androidx.fragment.app.Fragment

open class SavedStateConfig<T : Fragment>(
    val providerKey: String,
    fields: Map<String, SavedStateProperty<out T, out Any?>>
) {
    /**
     * Unchecked cast that relaxes the variance so values can be read as Any.
     */
    val fields = fields as Map<String, SavedStateProperty<T, Any>>
}
