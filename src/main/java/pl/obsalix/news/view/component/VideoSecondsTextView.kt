/*
 * A text view that drops one leading zero from any text it is given, so "07" shows as "7" and
 * "007" shows as "07".
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

open class VideoSecondsTextView : AppCompatTextView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null and empty text pass through unchanged, since the first-character check would
        // otherwise fail on an empty value.
        val newText =
                if (text != null && text.isNotEmpty() && text[0] == '0')
                    text.subSequence(1, text.length)
                else
                    text

        super.setText(newText, type)
    }
}
