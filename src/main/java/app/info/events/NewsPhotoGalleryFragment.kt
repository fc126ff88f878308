package app.info.events

import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.backend.api.pojo.news.content.AEmbeds
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.view.component.content.NativeNewsContentView
import pl.obsalix.news.view.component.content.NewsContentView
import pl.pomponik.plotki.obsalix.news.R

/**
 * The photos of an album opened from an article (arguments title, dateLabel and photoAlbum, see
 * [ActionNewsPhotoGalleryFragmentToNewsPhotoGalleryFragment]): the album's title, then its photos
 * one by one with their ad places, laid out as a gallery article.
 */
class NewsPhotoGalleryFragment : NewsFragment(R.layout.fragment_news_photo_gallery) {

    private val content get() = findCachedViewById(R.id.galleryContent) as NativeNewsContentView

    override fun loadInitialNews() {
        val args = requireArguments()
        val album = args.getParcelable<AAlbumPhotoEmbed>("photoAlbum")!!
        val gallery = AObsalixNativeNews(args.getString("title"), null, null, NewsContentType.IMG_GALLERY,
            args.getString("dateLabel"), null, null, null, null, null, AEmbeds(listOf(album)), null)
        content.onScrollListener = this
        content.setConfig(NewsContentView.NewsContentViewConfig(gallery, viewLifecycleOwner.lifecycle, feedService, this, null, null) {})
    }

    override fun onDestroyView() {
        content.destroy()
        super.onDestroyView()
    }
}
