/*
 * Base for engines that turn the native news item in EngineData into the ordered view items of an
 * article. Subclasses call buildItems with the embeds they want and add a header. They then pass
 * the list through insertSeparators and insertPlaceholderBeforeRecommended and assign the result
 * to contentItems in their init blocks. onScroll is a hook that does nothing here.
 */
package app.news.content.engine

import app.channel2.addWeakLoadStateListener
import app.ad.place.CategoryConstants.ARTICLE_BOTTOM
import app.ad.place.CategoryConstants.ARTICLE_IN_TEXT_FIRST
import app.ad.place.CategoryConstants.ARTICLE_IN_TEXT_SECOND
import app.ad.place.AdPlace
import app.news.content.embed.EmbedFactoryRegistry
import app.news.content.embed.EmbedViewItem
import news.content.items.CommentsItem
import news.content.items.HeaderItem
import news.content.items.HorizontalBarItem
import news.content.items.LeadItem
import news.content.items.NextNewsItem
import news.content.items.OriginatorsItem
import news.content.items.RecommendedNewsItem
import news.content.items.RectangleAdItem
import news.content.items.SourceItem
import app.article.embed.item.TextEmbedItem
import app.logging2.ErrorLogger
import app.content.embed.AAlbumVideoEmbed as AlbumVideoEmbed
import app.content.embed.BaseEmbed
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import app.news.client.media.speech.TextToSpeechData
import app.news.client.ui.component.NewsHeaderData
import pl.obsalix.news.backend.api.pojo.news.content.embed.social.SocialType

abstract class NewsContentEngine(
        val data: EngineData
) {

    /**
     * Must be assigned in a subclass init before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentItems: List<EmbedViewItem<*>>
    /**
     * Only ArticleSpeechEngine assigns this; galleries and video galleries have nothing to read
     * aloud, so it stays null there.
     */
    var speech: TextToSpeechData? = null

    /**
     * Receives the vertical scroll offset; overrides such as ArticleSpeechEngine use it to move
     * header views.
     */
    open fun onScroll(scrollY: Int) {
    }

    fun buildHeader(): HeaderItem {
        return HeaderItem(NewsHeaderData(data.config.news.title, data.config.news.category, data.config.news.complexDateLabel))
    }

    /**
     * Produces, in order: originators, lead, embed items, source, recommended, comments, the
     * ARTICLE_BOTTOM ad, and next-news when a list is configured; no header is added here.
     */
    fun buildItems(embeds: List<BaseEmbed>): MutableList<EmbedViewItem<*>> {

        val packedItems = mutableListOf<EmbedViewItem<*>>()

        if (data.config.news.originators.isNotEmpty()) {
            packedItems.add(OriginatorsItem(data.config.news.originators))
        }

        data.config.news.lead?.let {
            packedItems.add(LeadItem(it))
        }

        // Matching compares exact runtime classes, so a subclass of AlbumVideoEmbed or SocialEmbed
        // falls to the else branch.
        val unpackedEmbeds = embeds
                .fold(mutableListOf<BaseEmbed>()) { acc, baseEmbed ->
                    when(baseEmbed::class) {
                        // A video album is flattened into its single videos, which then go through
                        // the same factory lookup.
                        AlbumVideoEmbed::class -> acc.addAll((baseEmbed as AlbumVideoEmbed).videos)
                        SocialEmbed::class -> {
                            val type = (baseEmbed as SocialEmbed).type
                            // Unknown social types are reported through ErrorLogger and left out
                            // of the list.
                            if(type == SocialType.UNKNOWN){
                                ErrorLogger.report(IllegalArgumentException("Unknown social type $type"))
                            } else {
                                acc.add(baseEmbed)
                            }
                        }
                        else -> acc.add(baseEmbed)
                    }
                    acc
                }
                .filter { EmbedFactoryRegistry.factories.containsKey(it::class) }

        packedItems.addAll(unpackedEmbeds.map {
            EmbedFactoryRegistry.factories[it::class]!!.factory(it)
        })

        data.config.news.source?.let {
            packedItems.add(SourceItem(it))
        }

        if (data.config.news.recommended.isNotEmpty()) {
            packedItems.add(RecommendedNewsItem(data.config.news.recommended))
        }

        data.config.news.comments?.let {
            if (it.isEnabled) {
                packedItems.add(CommentsItem(it))
            }
        }

        // This ad is always added; GalleryContentEngine looks for it to swap in GALLERY_BOTTOM.
        packedItems.add(RectangleAdItem(ARTICLE_BOTTOM))

        val list = data.config.list
        if (list != null) {
            val nextNewsItem = NextNewsItem()
            // config.index must be non-null whenever config.list is set; the next news is the one
            // at index + 1.
            val nextNewsIndex: Int = data.config.index!! + 1
            // If that entry is already available, it is set right away; otherwise a
            // NextNewsObserver registered on the list is given nextNewsItem.
            val nextNewsItemImmediately = NextNewsObserver.itemAt(nextNewsIndex, list)
            if (nextNewsItemImmediately != null) {
                nextNewsItem.setNews(nextNewsItemImmediately)
            } else {
                NextNewsObserver(nextNewsIndex, nextNewsItem, list)
                        .apply {
                            list.addWeakCallback(null, this)
                            list.addWeakLoadStateListener(this)
                        }
            }
            packedItems.add(nextNewsItem)
        }

        return packedItems
    }

    /**
     * Puts a HorizontalBarItem right before the first RecommendedNewsItem unless the item before
     * it is a RectangleAdItem. The input is returned unchanged when there is no recommended item
     * or it sits at index 0, because elementAtOrNull(-1) is null.
     */
    fun insertPlaceholderBeforeRecommended(contentItems: List<EmbedViewItem<*>>): List<EmbedViewItem<*>> {
        val recommendedItemIndex = contentItems
                .indexOfFirst { it is RecommendedNewsItem }
        if (recommendedItemIndex != -1) {
            contentItems.elementAtOrNull(recommendedItemIndex - 1)?.let {
                if (it !is RectangleAdItem) {
                    return contentItems.toMutableList().apply { add(recommendedItemIndex, HorizontalBarItem()) }
                }
            }
        }
        return contentItems
    }

    /**
     * Text-article ad rule: an ARTICLE_IN_TEXT_FIRST ad follows the 1st text embed and an
     * ARTICLE_IN_TEXT_SECOND ad follows the 6th. Other items, and other text embeds, get none.
     */
    open fun insertSeparators(contentItems: List<EmbedViewItem<*>>): List<EmbedViewItem<*>> {
        val packedItems = mutableListOf<EmbedViewItem<*>>()

        var textEmbedCounter = 0
        contentItems.forEach { item ->
            packedItems.add(item)
            if (item is TextEmbedItem) {
                // The pre-increment makes the count 1-based, so the first text embed is matched by
                // 1.
                val adPlace: AdPlace? = when (++textEmbedCounter) {
                    1 -> {
                        ARTICLE_IN_TEXT_FIRST
                    }
                    6 -> {
                        ARTICLE_IN_TEXT_SECOND
                    }
                    else -> null
                }
                adPlace?.let {
                    packedItems.add(RectangleAdItem(it))
                }
            }
        }
        return packedItems
    }
}
