/*
 * Shows an article title and a line holding the category and the date, with the category in bold.
 * The title color is set once from XML attributes when the view is built. setData fills both
 * texts.
 */
package pl.obsalix.news.view.component

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import pl.pomponik.plotki.obsalix.news.R.styleable as Styleables
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.client.ui.component.NewsHeaderData
import app.ui.util.TypefaceSpan
import pl.pomponik.plotki.obsalix.news.R
import java.util.Locale

class NewsContentTitleView : FrameLayout {
    constructor(context: Context) : super(context, null) {
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyAttributes(attrs)
    }

    /**
     * The layout is inflated on every construction path. When attrs is null, as from the
     * one-argument constructor, the title keeps the color from the layout. With attrs, a missing
     * contentTitleColor falls back to white.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.news_content_title_view, this, true)

        attrs?.let {
            val ta =
                context.obtainStyledAttributes(it, Styleables.NewsContentTitleView, 0, 0)
            // Apply title color
            findViewById<ObsalixTextView>(ViewIds.title).setTextColor(
                ta.getColor(
                    Styleables.NewsContentTitleView_contentTitleColor,
                    ResourcesCompat.getColor(resources, R.color.white, null)
                )
            )
            // The TypedArray goes back to its shared pool here, so it must not be read after this
            // line.
            ta.recycle()
        }
    }

    fun setData(data: NewsHeaderData) {
        findViewById<ObsalixTextView>(ViewIds.title).text = data.title

        val categoryAndDateView = findViewById<ObsalixTextView>(ViewIds.category_and_date)

        // With no category, or a blank one, the line is the date alone.
        var categoryAndDate = data.date

        data.category?.takeIf { it.isNotBlank() }?.let {
            categoryAndDate = "${it.uppercase(Locale.getDefault())} | $categoryAndDate"
        }

        val styledText = SpannableStringBuilder(categoryAndDate)
        // For category "news" and date D, the text is "NEWS | D". The split gives "NEWS " and "
        // D", so the bold span covers the first five characters, trailing space included. Any "|"
        // in the text triggers the span, even one inside the date, and it covers everything before
        // the first "|".
        val strings = categoryAndDate.split("|")

        // Bold font for the category part
        if (strings.size > 1) styledText.setSpan(
            TypefaceSpan(ResourcesCompat.getFont(context, R.font.open_sans_bold)!!),
            0,
            strings.first().length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        categoryAndDateView.text = styledText
    }
}
