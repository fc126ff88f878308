/*
 * Restarts each animatable drawable when its animation ends, so the animation loops until the
 * callback is unregistered.
 */
package app.list.breaking

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class AnimatableImageController : Animatable2Compat.AnimationCallback() {
	override fun onAnimationEnd(drawable: Drawable?) {
		(drawable as Animatable).start()
	}
}
