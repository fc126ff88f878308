/*
 * Builds the item list for a text article and the text that is read aloud. The first photo embed
 * without a link is taken out of the embeds and becomes a header with a photo; without one, the
 * plain header from buildHeader is used. The items then pass through insertSeparators and
 * insertPlaceholderBeforeRecommended. The descriptions of the final items are split into pieces
 * for text-to-speech. onScroll uses the headerItem set in init to move the header image as the
 * page scrolls.
 */
package app.news.content.engine

import app.util.withoutQueryParamsAndScheme
import android.speech.tts.TextToSpeech
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R
import news.content.items.HeaderWithPhotoItem
import app.news.client.media.speech.TextToSpeechData
import app.news.client.ui.component.NewsHeaderData
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.view.component.NewsHeaderWithPhotoView

class ArticleSpeechEngine(data: EngineData) : NewsContentEngine(data) {

    var headerItem: HeaderWithPhotoItem? = null

    init {
        // Takes the first photo embed whose linkUrl is null; photos with a link stay in the body.
        val firstPhotoItem =
                data.config.news.embeds.firstOrNull { it is APhotoEmbed && it.linkUrl == null } as? APhotoEmbed


        // The identity check removes only that one photo embed; if there is no such photo, every
        // embed is kept.
        val items = buildItems(firstPhotoItem?.let {
            data.config.news.embeds.filter { embed -> embed !== firstPhotoItem }
        } ?: data.config.news.embeds)

        // headerItem stays null when the plain header is inserted, because add returns a Boolean
        // that is mapped to null; onScroll then does nothing.
        headerItem = firstPhotoItem
                ?.let {
                    HeaderWithPhotoItem(NewsHeaderData(data.config.news.title, data.config.news.category, data.config.news.complexDateLabel),
                            it.title, it.source, it.attachmentId)
                        .apply { items.add(0, this) }
                } ?: items.add(0, buildHeader()).let { null }

        contentItems = insertPlaceholderBeforeRecommended(insertSeparators(items))

        // Each item's description becomes one line, and items with an empty description add
        // nothing.
        speech =
                TextToSpeechData(data.config.news.linkDesktop.withoutQueryParamsAndScheme(),
                        data.config.news.title,
                        contentItems
                                .map { it.description }
                                .joinToString("") { if (it.isNotEmpty()) "$it\n" else "" }
                                .let { text ->
                                    // sentences, cut into pieces the speech engine accepts
                                    val maxSpeechInputLength = TextToSpeech.getMaxSpeechInputLength()
                                    // Text is split at line breaks and at every period, so "One.
                                    // Two" yields "One" and "Two"; blank pieces are dropped.
                                    text.replace("(...)", "")
                                            .lines()
                                            .flatMap { line -> line.split(".") }
                                            .map { it.trim() }
                                            .filter { !it.isBlank() }
                                            .flatMap {
                                                // Pieces over the engine limit are cut into
                                                // fixed-length chunks. For example, with a limit of
                                                // 4000, a 9000-character piece becomes 4000, 4000
                                                // and 1000.
                                                if (it.length <= maxSpeechInputLength) listOf(it)
                                                else it.chunked(maxSpeechInputLength)
                                            }
                                }
                )
    }

    override fun onScroll(scrollY: Int) {
        headerItem
                ?.exclusiveView
                ?.let { it as NewsHeaderWithPhotoView }
                ?.let {
                    val layout: FrameLayout = it.findViewById<ShimmerFrameLayout>(R.id.imgLoader)
                    // The loader moves by 70% of the scroll offset, so scrollY 100 gives a shift
                    // of 70 pixels and the image lags behind the content.
                    layout.translationY = scrollY * 0.7f
                }
    }
}
