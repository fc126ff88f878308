package app.list.breaking

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class AnimatableImageController : c0.z.a.a.c.a() {
	/**
	 * Starts the drawable's animation. Any value that is not Animatable, null included, fails the
	 * cast.
	 */
	override fun a(drawable: Drawable?) {
		(drawable as Animatable).start()
	}
}
