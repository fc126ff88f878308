/*
 * Page kinds passed in the browser arguments and reported through trackWebView().
 */
package pl.obsalix.news.webview

import androidx.annotation.Keep

@Keep
enum class WebViewType {
    WIDGET, COMMENTS, DEFAULT, WIDGET_LIVE
}
