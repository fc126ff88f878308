package app.ui.util.video

import android.view.View
import android.webkit.WebChromeClient
import app.info.events.ValueListener
import app.news.content.embed.VideoFullscreenOffClickEvent
import app.news.content.embed.VideoFullscreenOnClickEvent
import app.news.client.ui.component.video.VideoEmbedContract
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

/**
 * Turns a web page's own full-screen request (HTML5 video) into the app's full-screen video
 * events: the page's custom view is stored in [videoEmbed] through [fullScreenViewProperty] (when
 * that property can be set) and [videoEmbed] is sent with [VideoFullscreenOnClickEvent]; leaving
 * full screen sends [VideoFullscreenOffClickEvent] before the page is told its custom view is gone.
 */
class VideoChromeClient<T : VideoEmbedContract>(
    private val eventListener: ValueListener,
    private val videoEmbed: T,
    private val fullScreenViewProperty: KProperty1<T, View?>
) : WebChromeClient() {

    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (customViewCallback != null) {
            // Already full screen: the page's new request is refused.
            callback?.onCustomViewHidden()
            return
        }
        customViewCallback = callback
        @Suppress("UNCHECKED_CAST")
        (fullScreenViewProperty as? KMutableProperty1<T, View?>)?.set(videoEmbed, view)
        eventListener.onValueChanged(VideoFullscreenOnClickEvent(videoEmbed))
    }

    override fun onHideCustomView() {
        val callback = customViewCallback ?: return
        eventListener.onValueChanged(VideoFullscreenOffClickEvent(videoEmbed))
        @Suppress("UNCHECKED_CAST")
        (fullScreenViewProperty as? KMutableProperty1<T, View?>)?.set(videoEmbed, null)
        customViewCallback = null
        callback.onCustomViewHidden()
    }
}
