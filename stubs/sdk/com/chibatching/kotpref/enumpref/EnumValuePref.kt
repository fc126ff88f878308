// Stand-in for Kotpref's enum-support module (com.chibatching.kotpref:enum-support), which no registry
// serves here: an enum preference kept in the model's SharedPreferences under its constant's name.
package com.chibatching.kotpref.enumpref

import android.content.SharedPreferences
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.pref.AbstractPref
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

@Suppress("UnusedReceiverParameter")
fun <T : Enum<*>> KotprefModel.enumValuePref(enumClass: KClass<T>, default: T, key: String?,
                                             commitByDefault: Boolean): AbstractPref<T> =
    EnumValuePref(enumClass, default, key, commitByDefault)

class EnumValuePref<T : Enum<*>>(
    private val enumClass: KClass<T>,
    private val default: T,
    override val key: String?,
    private val commitByDefault: Boolean
) : AbstractPref<T>() {

    override fun getFromPreference(property: KProperty<*>, preference: SharedPreferences): T {
        val name = preference.getString(preferenceKey, null)
        // A stored name that matches no constant gives the default here, unlike Kotpref, whose
        // lookup throws.
        return enumClass.java.enumConstants!!.firstOrNull { it.name == name } ?: default
    }

    override fun setToPreference(property: KProperty<*>, value: T, preference: SharedPreferences) {
        val editor = preference.edit().putString(preferenceKey, value.name)
        if (commitByDefault) editor.commit() else editor.apply()
    }

    override fun setToEditor(property: KProperty<*>, value: T, editor: SharedPreferences.Editor) {
        editor.putString(preferenceKey, value.name)
    }
}
