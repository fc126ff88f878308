package app.news.core.view.embed.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView

/**
 * A view that shows a social post embedded as HTML in a web view it creates itself.
 */
interface EmbedView {

    companion object {

        /**
         * A web view for one embed: scripts on (the embeds render with them), transparent, full
         * width, as tall as its content.
         */
        @SuppressLint("SetJavaScriptEnabled")
        fun createWebView(context: Context): WebView = WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        /**
         * A page holding the embed's HTML, laid out for availWidth px, at least minHeight px tall,
         * with a side margin of marginRatio of the width.
         */
        fun buildEmbedHtml(html: String?, availWidth: Int, minHeight: Int, marginRatio: Float): String {
            val margin = (availWidth * marginRatio).toInt()
            return "<!DOCTYPE html><html><head>" +
                    "<meta name=\"viewport\" content=\"width=$availWidth, initial-scale=1\">" +
                    "<style>body{margin:0;padding:0 ${margin}px;min-height:${minHeight}px;}</style>" +
                    "</head><body>${html ?: ""}</body></html>"
        }
    }
}
