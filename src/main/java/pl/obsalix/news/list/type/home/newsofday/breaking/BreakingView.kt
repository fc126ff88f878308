/*
 * Inflates the breaking layout into itself and applies the ripple helper when constructed.
 */
package pl.obsalix.news.list.type.home.newsofday.breaking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.info.events.ValueListener
import app.util.applyRipple
import pl.pomponik.plotki.obsalix.news.R

class BreakingView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.breaking_view, this, true)
        applyRipple()
    }

    /**
     * It stays unset until a caller assigns it, and reading it first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventListener: ValueListener
}
