/*
 * Builds a themed button from a ConstraintLayout. Each constructor wraps the context in the
 * ObsalixButton style before calling super, then applyAttributes inflates one of two layouts into
 * the view and styles the label from XML attributes. setLabel can replace the label text
 * afterwards.
 */
package pl.obsalix.news.view.component

import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.pomponik.plotki.obsalix.news.R.styleable as Styleables
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.pomponik.plotki.obsalix.news.R

class ObsalixButton : ConstraintLayout {

    companion object {
        /**
         * Shared with ObsalixButtonAlt. Inflates the button content into parent. With null attrs
         * it always uses the unlimited-height layout and sets no label.
         */
        fun applyAttributes(parent: ViewGroup, attrs: AttributeSet?) {
            // These two flags are set on every path, with or without attrs.
            parent.isClickable = true
            parent.isFocusable = true

            if (attrs != null) {
                // Small hack for using already set android:layout_height
                val attrsArray = intArrayOf(android.R.attr.layout_height)
                val heightArr = parent.context.obtainStyledAttributes(attrs, attrsArray)
                // getLayoutDimension yields pixels for a fixed height and negative constants for
                // match_parent (-1) and wrap_content (-2). A missing height defaults to
                // wrap_content.
                val heightVal = heightArr.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                heightArr.recycle()

                // Only a fixed positive height picks the limited layout. A height of 48dp gives
                // positive pixels and selects it, while wrap_content, match_parent or 0dp fall
                // through to the regular layout.
                if (heightVal > 0) {
                    LayoutInflater.from(parent.context).inflate(R.layout.obsalix_button_limited_height_view, parent, true)
                } else {
                    LayoutInflater.from(parent.context).inflate(R.layout.obsalix_button_view, parent, true)
                }

                val arr = parent.context.obtainStyledAttributes(attrs, Styleables.ObsalixButton, 0, 0)
                // With no buttonTextColor, the label gets color 0, which is fully transparent. A
                // missing buttonText sets null, which leaves the label empty.
                parent.findViewById<TextView>(ViewIds.label).setTextColor(arr.getColor(Styleables.ObsalixButton_buttonTextColor, 0))
                parent.findViewById<TextView>(ViewIds.label).text = arr.getString(Styleables.ObsalixButton_buttonText)
                // The value -1 marks a missing font attribute, and in that case the layout's
                // typeface stays.
                val font = arr.getResourceId(Styleables.ObsalixButton_buttonTextFont, -1)
                if (font != -1) parent.findViewById<TextView>(ViewIds.label).setTypeface(ResourcesCompat.getFont(parent.context, font), Typeface.NORMAL)

                // Unset biases fall back to 0.45 and 0.84. The label's layout params are cast to
                // ConstraintLayout params, so the label must sit directly in a ConstraintLayout.
                val horizontalBias = arr.getFloat(Styleables.ObsalixButton_buttonTextHorizontalBias, 0.45f)
                val verticalBias = arr.getFloat(Styleables.ObsalixButton_buttonTextVerticalBias, 0.84f)

                (parent.findViewById<TextView>(ViewIds.label).layoutParams as ConstraintLayout.LayoutParams).let {
                    it.horizontalBias = horizontalBias
                    it.verticalBias = verticalBias
                }

                arr.recycle()
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.obsalix_button_view, parent, true)
            }

        }
    }

    constructor(context: Context) : super(ContextThemeWrapper(context, R.style.ObsalixButton), null) {
        applyAttributes(this, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(ContextThemeWrapper(context, R.style.ObsalixButton), attrs, 0) {
        applyAttributes(this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ContextThemeWrapper(context, R.style.ObsalixButton), attrs, defStyleAttr) {
        applyAttributes(this, attrs)
    }

    fun setLabel(text: String) {
        findViewById<TextView>(ViewIds.label).text = text
    }
}
