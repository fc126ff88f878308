/*
 * Inflates the breaking-live layout into itself and applies the ripple helper at construction,
 * while the three fields are only declared here.
 */
package pl.obsalix.news.list.type.home.newsofday.breaking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.info.events.ValueListener
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.util.applyRipple
import pl.pomponik.plotki.obsalix.news.R

class BreakingLiveView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.breaking_live_view, this, true)
        applyRipple()
    }

    /**
     * These lateinit fields stay unset until a caller assigns them, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventListener: ValueListener
    lateinit var animationCallback: Animatable2Compat.AnimationCallback
    lateinit var animatedDrawable: AnimatedVectorDrawableCompat
}
