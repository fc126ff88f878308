/*
 * Base for embed items that show HTML strings in AppCompatTextViews. configure parses the text
 * once per hash key into a Spanned and replaces its URLSpans with LinkClickableSpans. It then sets
 * the cached result and LinkMovementMethod so links react to taps. A tapped link is sent as a
 * UrlInHtmlTextEmbedClickEvent to the item's eventListener rather than opened.
 */
package app.news.content.embed

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

abstract class SpannableTextView<V : View> : EmbedViewItem<V>() {
    /**
     * Keyed only by hash, not by text, so a later call with the same hash shows the stored Spanned
     * even if text differs.
     */
    private val spannedCache = mutableMapOf<Int, Spanned>()

    @Suppress("DEPRECATION")
    fun configure(view: AppCompatTextView, text: String, hash: Int = 0) {
        view.apply {
            if (!spannedCache.containsKey(hash)) {
                // HTML parsing treats raw newlines as whitespace, so they become br tags to keep
                // the line breaks.
                val txt = text.replace("\n", "<br/>")
                spannedCache[hash] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // we are using this flag to give a consistent behaviour
                    SpannableStringBuilder(Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY))
                } else {
                    SpannableStringBuilder(Html.fromHtml(txt))
                }.also { builder ->
                    builder.getSpans(0, builder.length, URLSpan::class.java).forEach { span ->
                        builder.setSpan(
                            LinkClickableSpan(span, builder, this@SpannableTextView, text),
                            builder.getSpanStart(span),
                            builder.getSpanEnd(span),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Removing the URLSpan leaves only LinkClickableSpan on that range, so the
                        // default action of opening the URL does not run.
                        builder.removeSpan(span)
                    }
                }
            }
            setText(spannedCache[hash])

            // enables url clickable in tv
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Shows the HTML text in the view; hash keys the span cache (see configure).
     */
    fun AppCompatTextView.setHtmlText(text: String, hash: Int = 0) = configure(this, text, hash)

    /**
     * This overload always uses hash 0, so every call through it shares one cache entry.
     */
    fun setHtmlText(view: AppCompatTextView, text: String) = configure(view, text)

    /**
     * The match is lazy, so each tag becomes its own newline. For example, "<p>a</p>b" becomes
     * "\na\nb".
     */
    fun stripTags(text: String): String {
        return text.replace(Regex("<.*?>"), "\n")
    }

    class LinkClickableSpan(
            private val span: URLSpan,
            builder: SpannableStringBuilder,
            private val host: SpannableTextView<out View>,
            text: String
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            host.eventListener.onValueChanged(UrlInHtmlTextEmbedClickEvent(span.url))
        }

    }
}
