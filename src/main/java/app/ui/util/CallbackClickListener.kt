/*
 * Adapts a no-argument lambda into a dialog click listener, ignoring the dialog and button
 * arguments.
 */
package app.ui.util

import android.content.DialogInterface

class CallbackClickListener(val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = callback()
}
