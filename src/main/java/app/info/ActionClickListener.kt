/*
 * Adapts a no-argument lambda into a click listener that ignores the clicked view.
 */
package app.info

import android.view.View

class ActionClickListener(val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
