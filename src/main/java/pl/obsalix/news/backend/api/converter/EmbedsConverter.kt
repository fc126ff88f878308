/*
 * A Simple XML converter that turns the child elements of a node into an AEmbeds list. It looks up
 * each child's element name in embedTypes and deserializes known ones through the shared
 * serializer of AnnotationConverterFactory. It then keeps an embed only when processAndValidate
 * returns null. A non-null result is logged as the reason, and that embed is dropped. Children
 * with unknown names are skipped without a log. Only reading is supported.
 */
package pl.obsalix.news.backend.api.converter

import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode
import app.analytics.net.converter.AnnotationConverterFactory
import pl.obsalix.news.backend.api.pojo.news.content.AEmbeds
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAudioEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import app.content.embed.AAlbumVideoEmbed
import app.content.embed.AArticleListEmbed
import app.content.embed.BaseEmbed
import app.content.embed.ACitationEmbed
import app.content.embed.AContestEmbed
import app.content.embed.AHeaderEmbed
import app.content.embed.AQuizEmbed
import app.content.embed.ATextBoxEmbed
import app.content.embed.ATextEmbed
import app.news.feed.service.api.model.news.content.embed.list.AOlEmbed
import app.news.feed.service.api.model.news.content.embed.list.AUlEmbed
import app.news.feed.service.api.model.news.content.embed.poll.APollEmbed
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed
import timber.log.Timber

@Suppress("NAME_SHADOWING")
class EmbedsConverter :
        Converter<AEmbeds> {

    companion object {

        /**
         * Keys are matched exactly against element names, so a new embed type needs an entry here
         * or it is silently ignored. Each class must extend BaseEmbed, or the cast in read throws.
         */
        val embedTypes = mapOf(
                "p" to ATextEmbed::class.java,
                "photo" to APhotoEmbed::class.java,
                "video" to AVideoEmbed::class.java,
                "ol" to AOlEmbed::class.java,
                "ul" to AUlEmbed::class.java,
                "citation" to ACitationEmbed::class.java,
                "header" to AHeaderEmbed::class.java,
                "textbox" to ATextBoxEmbed::class.java,
                "albumphoto" to AAlbumPhotoEmbed::class.java,
                "poll" to APollEmbed::class.java,
                "articlelist" to AArticleListEmbed::class.java,
                "article" to AArticleEmbed::class.java,
                "albumvideo" to AAlbumVideoEmbed::class.java,
                "quiz" to AQuizEmbed::class.java,
                "social" to ASocialEmbed::class.java,
                "contest" to AContestEmbed::class.java,
                "audio" to AAudioEmbed::class.java
        )
    }

    override fun read(node: InputNode): AEmbeds {
        val embeds = mutableListOf<BaseEmbed>()
        // Each call to node.next advances to the following child and returns null after the last
        // one, which ends the loop.
        var next: InputNode? = node.next
        while(next != null) {
            val embedType = next.name
            // only known embed types are read, unknown ones are skipped
            embedTypes[embedType]?.let {
                // deserializing the node into a proper class
                val embed = AnnotationConverterFactory.serializer.read(it, next) as BaseEmbed

                // validation of deserialized object and removing from list if there are wrong data inside
                embed.processAndValidate()?.also { reason ->
                    Timber.e("Removing embed <$embedType>, reason = $reason")
                } ?: embeds.add(embed)
            }
            // Without this advance the loop would keep processing the same child forever.
            next = node.next
        }

        // Embeds keep document order, and toList hands AEmbeds a separate read-only copy of the
        // builder list.
        return AEmbeds(embeds.toList())
    }

    override fun write(node: OutputNode, value: AEmbeds) {
        // Serializing AEmbeds back to XML is not supported and always throws.
        throw NotImplementedError()
    }
}
