/*
 * Turns each embed model into the EmbedViewItem that renders it, using a table from model class to
 * factory. The companion's init fills factories once, when the class is initialized, wrapping each
 * factory object in an EmbedItemProvider. Each factory takes Any, casts it to its model type and
 * builds one item. Photo, video, social and audio factories pick the item class from a field of
 * the model, and the rest map one to one. EmbedAdapter later sets the service and eventListener on
 * the items it receives.
 */
package app.news.content.embed

import pl.obsalix.news.backend.api.pojo.news.content.embed.social.SocialType
import pl.obsalix.news.backend.api.pojo.news.AudioType
import pl.obsalix.news.backend.api.pojo.news.AttachmentType
import app.content.embed.AArticleListEmbed as ArticleListEmbed
import app.content.embed.ACitationEmbed as CitationEmbed
import app.content.embed.AContestEmbed as ContestEmbed
import app.content.embed.BaseEmbed as Embed
import app.content.embed.AHeaderEmbed as HeaderEmbed
import app.content.embed.AQuizEmbed as QuizEmbed
import app.content.embed.ATextBoxEmbed as TextBoxEmbed
import app.content.embed.ATextEmbed as TextEmbed
import app.news.feed.service.api.model.news.content.embed.list.AOlEmbed as OlEmbed
import app.news.feed.service.api.model.news.content.embed.list.AUlEmbed as UlEmbed
import app.news.feed.service.api.model.news.content.embed.poll.APollEmbed as PollEmbed
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import app.article.embed.item.ArticleEmbedItem
import app.article.embed.item.ArticleListEmbedItem
import app.article.embed.item.AttachmentFileAudioEmbedItem
import app.article.embed.item.CitationEmbedItem
import app.article.embed.item.ClickablePhotoEmbedItem
import app.article.embed.item.ContestEmbedItem
import app.article.embed.item.EmbedHeaderItem
import app.article.embed.item.ObsalixVideoEmbedItem
import app.article.embed.item.LiveStreamAudioEmbedItem
import app.article.embed.item.PhotoAlbumEmbedItem
import app.article.embed.item.PhotoEmbedItem
import app.article.embed.item.PollEmbedItem
import app.article.embed.item.QuizEmbedItem
import app.article.embed.item.TextBoxEmbedItem
import app.article.embed.item.TextEmbedItem
import app.article.embed.item.OlEmbedItem
import app.article.embed.item.UlEmbedItem
import app.article.embed.item.WebVideoEmbedItem
import app.article.embed.item.YoutubeVideoEmbedItem
import app.embed.item.social.FacebookSocialEmbedItem
import app.embed.item.social.InstagramSocialEmbedItem
import app.embed.item.social.TwitterSocialEmbedItem
import kotlin.reflect.KClass
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed

@Suppress("UNCHECKED_CAST")
class EmbedFactoryRegistry {

    companion object {
        /**
         * LinkedHashMap keeps the order of the register calls in init. Registering an existing key
         * again replaces its factory but keeps the key's first position. The map is public and
         * mutable, so entries can also be added from outside this class.
         */
        val factories = LinkedHashMap<KClass<out Embed>, EmbedItemProvider<Embed>>()

        /**
         * Nothing here ties the input type of value to key, so a mismatched pair fails only when
         * the factory runs.
         */
        private fun register(key: KClass<out Embed>, value: (Any) -> EmbedViewItem<*>) {
            factories[key] = EmbedItemProvider(value)
        }

        /**
         * Each key must be the type its factory casts to, or invoking it throws
         * ClassCastException.
         */
        init {
            // The short names used here (CitationEmbed, HeaderEmbed, TextEmbed and so on) are
            // import aliases, so the keys are the A-prefixed classes. Sixteen model classes are
            // registered, one factory each, and a class not listed has no entry.
            register(CitationEmbed::class, CitationEmbedFactory())
            register(HeaderEmbed::class, HeaderEmbedFactory())
            register(OlEmbed::class, OlEmbedFactory())
            register(APhotoEmbed::class, ImageEmbedFactory())
            register(TextBoxEmbed::class, TextBoxEmbedFactory())
            register(TextEmbed::class, TextEmbedFactory())
            register(UlEmbed::class, UlEmbedFactory())
            // One key covers every kind of video, and VideoEmbedFactory chooses the item from
            // embed.type.
            register(AVideoEmbed::class, VideoEmbedFactory())
            register(AAlbumPhotoEmbed::class, AlbumEmbedFactory())
            register(PollEmbed::class, PollEmbedFactory())
            register(AArticleEmbed::class, ArticleEmbedFactory())
            register(ArticleListEmbed::class, ArticleListEmbedFactory())
            register(QuizEmbed::class, QuizEmbedFactory())
            // One key for all social networks, and SocialEmbedFactory branches on embed.type.
            register(SocialEmbed::class, SocialEmbedFactory())
            register(ContestEmbed::class, ContestEmbedFactory())
            // Audio also uses one key, and AudioEmbedFactory splits it by AudioType.
            register(
                    AAudioEmbed::class,
                    AudioEmbedFactory()
            )
        }

    }

    class ImageEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            // A bare "embed as T" statement smart-casts embed for the rest of invoke, or throws
            // ClassCastException if the argument has another type. Every factory below starts the
            // same way.
            embed as APhotoEmbed
            // For example, a photo whose linkUrl is set yields ClickablePhotoEmbedItem, and one
            // with a null linkUrl yields PhotoEmbedItem.
            return if (embed.linkUrl == null) {
                PhotoEmbedItem(embed)
            } else {
                ClickablePhotoEmbedItem(embed)
            }
        }

    }

    /**
     * Text, text box, list, album, poll, article, article list, quiz, contest, header and citation
     * factories wrap their model one to one, with no branching.
     */
    class TextEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as TextEmbed

            return TextEmbedItem(embed)
        }

    }

    class TextBoxEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as TextBoxEmbed
            return TextBoxEmbedItem(embed)
        }

    }

    /**
     * Ul maps to UlEmbedItem, while Ol maps to OlEmbedItem.
     */
    class UlEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as UlEmbed
            return UlEmbedItem(embed)
        }

    }

    class OlEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as OlEmbed
            return OlEmbedItem(embed)
        }

    }

    class VideoEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as AVideoEmbed
            // Only OBSALIX and YOUTUBE get dedicated items. Every other type value falls back to
            // WebVideoEmbedItem.
            return when (embed.type) {
                AttachmentType.OBSALIX_ATTACHMENT -> ObsalixVideoEmbedItem(embed)
                // YoutubeVideoEmbedItem is the only class whose already-set exclusiveView
                // EmbedAdapter reuses in onCreateViewHolder. Any other item in that state makes it
                // throw.
                AttachmentType.YOUTUBE -> YoutubeVideoEmbedItem(embed)
                else -> {
                    // The fallback also covers a null type, because when sends every unmatched
                    // value to else.
                    WebVideoEmbedItem(embed)
                }

            }
        }

    }

    class AlbumEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as AAlbumPhotoEmbed
            return PhotoAlbumEmbedItem(embed)

        }

    }

    class PollEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as PollEmbed
            return PollEmbedItem(embed)

        }

    }

    class ArticleListEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as ArticleListEmbed
            return ArticleListEmbedItem(embed)

        }

    }


    class ArticleEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as AArticleEmbed
            return ArticleEmbedItem(embed)

        }

    }

    class QuizEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as QuizEmbed
            return QuizEmbedItem(embed)

        }

    }

    //CONTEST
    class ContestEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as ContestEmbed
            return ContestEmbedItem(embed)

        }

    }


    //SOCIALS
    class SocialEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as SocialEmbed
            // This branch has no fallback item, unlike VideoEmbedFactory. Any value other than
            // FACEBOOK, INSTAGRAM or TWITTER throws, so one unexpected social type fails the whole
            // conversion call.
            return when (embed.type) {
                SocialType.FACEBOOK -> FacebookSocialEmbedItem(embed)
                SocialType.INSTAGRAM -> InstagramSocialEmbedItem(embed)
                SocialType.TWITTER -> TwitterSocialEmbedItem(embed)
                else-> throw IllegalArgumentException("Unknown social embed type ${embed.type}")
            }


        }

    }

    class AudioEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as AAudioEmbed
            // Like social embeds, a type other than these two (UNKNOWN) throws
            // IllegalArgumentException.
            return when (embed.type) {
                AudioType.OBSALIX_ATTACHMENT -> AttachmentFileAudioEmbedItem(embed)
                AudioType.LIVE_STREAM -> LiveStreamAudioEmbedItem(embed)
                else -> throw IllegalArgumentException("Unknown audio embed type ${embed.type}")
            }
        }

    }

    class HeaderEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as HeaderEmbed
            return EmbedHeaderItem(embed)
        }

    }

    /**
     * Registered first in init, so its entry comes first whenever factories is iterated.
     */
    class CitationEmbedFactory : (Any) -> EmbedViewItem<*> {
        override fun invoke(embed: Any): EmbedViewItem<*> {
            embed as CitationEmbed
            return CitationEmbedItem(embed)
        }

    }


}
