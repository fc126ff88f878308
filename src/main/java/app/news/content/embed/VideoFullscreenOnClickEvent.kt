/*
 * Event wrapping a VideoEmbedContract as vc and in ValueHolder; it has the same shape as
 * VideoFullscreenOffClickEvent.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import app.news.client.ui.component.video.VideoEmbedContract

data class VideoFullscreenOnClickEvent(val vc: VideoEmbedContract) : ValueHolder<VideoEmbedContract>(vc)
