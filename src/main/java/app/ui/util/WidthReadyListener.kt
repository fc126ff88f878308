/*
 * Reports a view's width once, on the first pre-draw where the width is positive; attach and
 * detach events add or remove the pre-draw hook, and after firing it unregisters and drops the
 * callback.
 */
package app.ui.util

import android.view.View
import android.view.ViewTreeObserver

class WidthReadyListener(val view: View, var listener: ((Int) -> Unit)?) :
    ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    init {
        view.addOnAttachStateChangeListener(this)
        // A view that is already attached never gets the attach event, so the hook is added here
        // directly.
        if (view.windowToken != null) {
            onViewAttachedToWindow(view)
        }
    }

    override fun onPreDraw(): Boolean {
        val viewTreeObserver = view.viewTreeObserver
        if (viewTreeObserver.isAlive && view.width > 0) {
            view.removeOnAttachStateChangeListener(this)
            view.viewTreeObserver.removeOnPreDrawListener(this)
            listener?.invoke(view.width)
            // Cleared so that a later pre-draw can never deliver the width a second time.
            listener = null
        }
        // Always lets the draw go ahead, because this listener only observes.
        return true
    }

    override fun onViewAttachedToWindow(v: View?) {
        view.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        view.viewTreeObserver.removeOnPreDrawListener(this)
    }
}
