/*
 * Renders a photo caption as a title followed by a source, with the title part in its own color.
 * Each constructor wraps the context in the PhotoDescriptionView style so that the style applies
 * to this text view. setTitleAndSource and the companion formatTitle both trim their inputs, treat
 * null as empty and join them through joinWithSpace. Only setTitleAndSource adds the color span.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import pl.pomponik.plotki.obsalix.news.R

class PhotoDescriptionView : ObsalixTextView {

    constructor(context: Context) : super(ContextThemeWrapper(context, R.style.PhotoDescriptionView), null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        ContextThemeWrapper(context, R.style.PhotoDescriptionView),
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ContextThemeWrapper(context, R.style.PhotoDescriptionView),
        attrs,
        defStyleAttr
    )

    fun setTitleAndSource(title: String?, source: String?) {
        val titleTrimmed = title?.trim().orEmpty()
        val sourceTrimmed = source?.trim().orEmpty()
        val text = joinWithSpace(titleTrimmed, sourceTrimmed)
        // The title part is drawn in its own color
        val spannable = SpannableString(text).apply {
            // The span runs from index 0 to the length of the trimmed title, which is where the
            // joined text starts. For example, title " Sunset " and source "Photo" give "Sunset
            // Photo" with "Sunset" colored. A blank title gives a zero-length span.
            setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.photoDescriptionTitle, null)),
                0,
                titleTrimmed.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        setText(spannable)
    }

    companion object {
        fun formatTitle(title: String?, source: String?): String {
            val titleTrimmed = title?.trim().orEmpty()
            val sourceTrimmed = source?.trim().orEmpty()
            return joinWithSpace(titleTrimmed, sourceTrimmed)
        }

        /**
         * A blank first adds no separator. A blank second leaves a trailing space after first.
         */
        fun joinWithSpace(first: String, second: String): String =
            "${if (first.isNotBlank()) "$first " else ""}$second"

    }
}
