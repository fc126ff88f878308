/*
 * Links a fragment's mutable property to the class used to write it and an optional default
 * supplier.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

class SavedStateProperty<T : Fragment, K>(val property: KMutableProperty1<T, K?>, val cls: KClass<out Any>, val defaultValue: (() -> K)?)
