package app.video

import android.view.View
import pl.obsalix.news.view.component.video.WebVideoEmbedView
import kotlin.reflect.KMutableProperty1

/**
 * Where a web video player's full-screen view goes: the chrome client stores the page's custom
 * view in the embed view's videoView, which the article then moves into its full-screen container.
 */
val webVideoViewProperty: KMutableProperty1<WebVideoEmbedView, View?> = WebVideoEmbedView::videoView
