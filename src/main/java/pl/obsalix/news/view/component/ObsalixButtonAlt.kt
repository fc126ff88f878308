package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R

/**
 * Same content and attribute handling as ObsalixButton. Only the theme style wrapped around the
 * context differs, and it is applied before super runs.
 */
class ObsalixButtonAlt : ConstraintLayout {
    constructor(context: Context) : super(ContextThemeWrapper(context, R.style.ObsalixButtonAlt), null) {
        ObsalixButton.applyAttributes(this, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(ContextThemeWrapper(context, R.style.ObsalixButtonAlt), attrs, 0) {
        ObsalixButton.applyAttributes(this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ContextThemeWrapper(context, R.style.ObsalixButtonAlt), attrs, defStyleAttr) {
        ObsalixButton.applyAttributes(this, attrs)
    }
}
