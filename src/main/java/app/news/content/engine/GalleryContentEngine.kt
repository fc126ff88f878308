/*
 * Lays out a photo gallery. It builds the standard items plus a header, expands each photo album
 * item into one PhotoFromGalleryItem per photo, and swaps the ARTICLE_BOTTOM ad for a
 * GALLERY_BOTTOM one. Its insertSeparators override places ads between gallery photos instead of
 * after text embeds. A final pass drops any ad directly in front of the bottom gallery ad.
 */
package app.news.content.engine

import app.ad.place.CategoryConstants.ARTICLE_BOTTOM
import app.ad.place.CategoryConstants.GALLERY_BETWEEN_PHOTOS
import app.ad.place.CategoryConstants.GALLERY_BOTTOM
import app.news.content.embed.EmbedViewItem
import news.content.items.PhotoFromGalleryItem
import news.content.items.RectangleAdItem
import app.article.embed.item.PhotoAlbumEmbedItem

open class GalleryContentEngine(data: EngineData) : NewsContentEngine(data) {

    init {
        val items = buildItems(data.config.news.embeds)
        items.add(0, buildHeader())

        val newItems = mutableListOf<EmbedViewItem<*>>()
        items.forEach { item ->
            when (item) {
                is RectangleAdItem -> {
                    if (item.adPlace == ARTICLE_BOTTOM) {
                        newItems.add(RectangleAdItem(GALLERY_BOTTOM))
                    } else {
                        newItems.add(item)
                    }
                }
                is PhotoAlbumEmbedItem -> {
                    // Only the index is used. Each item refers to the whole album plus a position,
                    // so an album of 3 photos yields items for indexes 0, 1 and 2.
                    item.album.photos
                            .forEachIndexed { itemIndex, _ ->
                                newItems.add(PhotoFromGalleryItem(item.album, itemIndex))
                            }
                }
                else -> {
                    newItems.add(item)
                }
            }
        }
        contentItems = insertPlaceholderBeforeRecommended(insertSeparators(newItems))
    }

    override fun insertSeparators(contentItems: List<EmbedViewItem<*>>): List<EmbedViewItem<*>> {

        // insert ads between photos
        contentItems
                .fold(mutableListOf<EmbedViewItem<*>>()) { acc, embedViewItem ->
                    acc.add(embedViewItem)
                    if (embedViewItem is PhotoFromGalleryItem) {
                        // Counts gallery photos so far, including this one, so the count is
                        // 1-based. After photos 2, 4, 6 and so on, an ad is appended and that
                        // photo's bottom bar is hidden.
                        val index = acc.count { it is PhotoFromGalleryItem }
                        if (index != 0 && index % 2 == 0) {
                            embedViewItem.showBottomBar = false
                            acc.add(RectangleAdItem(GALLERY_BETWEEN_PHOTOS))
                        }
                    }
                    acc
                }
        .let { list ->
            val resultList: MutableList<EmbedViewItem<*>> = mutableListOf()
            // Drops an ad only when the very next item is the GALLERY_BOTTOM ad. For example,
            // photos 1–4 followed directly by the bottom ad lose the ad after photo 4, so one ad
            // remains.
            list.forEachIndexed { index, embedViewItem ->
                val next: EmbedViewItem<*>? = list.elementAtOrNull(index + 1)
                // remove ad before bottom Ad
                if (embedViewItem is RectangleAdItem
                        && next is RectangleAdItem
                        && next.adPlace == GALLERY_BOTTOM
                ) {
                    return@forEachIndexed
                }
                resultList.add(embedViewItem)
            }
            return resultList
        }
    }
}
