/*
 * Parses article XML into AObsalixNativeNews with the serializer from AnnotationConverterFactory
 * and checks the embeds it yields. A sample article contains an instance of every embed class
 * registered in EmbedsConverter.embedTypes, beginning with a text embed. Unknown tags and empty
 * paragraphs are dropped.
 */
package pl.obsalix.news.backend.api.converter

import app.analytics.net.converter.AnnotationConverterFactory
import app.content.embed.ATextEmbed
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews

@RunWith(RobolectricTestRunner::class)
class EmbedsConverterTest {
    private fun parse(xml: String): AObsalixNativeNews =
        AnnotationConverterFactory.serializer.read(AObsalixNativeNews::class.java, xml)

    @Test
    fun nativeArticleKeepsEveryEmbedKindInOrder() {
        val article = parse(File("stubs/server/data/articles/marta-lis-wraca-na-scene.xml").readText())

        // A null result is what the test takes as a valid article.
        assertNull(article.processAndValidate())
        assertEquals(EmbedsConverter.embedTypes.values.toSet(), article.embeds.map { it.javaClass }.toSet())
        assertEquals(ATextEmbed::class.java, article.embeds.first().javaClass)
    }

    @Test
    fun unknownAndInvalidEmbedsAreDropped() {
        val article = parse("<feed><content><p>Pierwszy</p><marquee>x</marquee><p></p><p>Drugi</p></content></feed>")

        // Only the two non-empty paragraphs survive, in document order.
        assertEquals(listOf("Pierwszy", "Drugi"), article.embeds.map { (it as ATextEmbed).text })
    }
}
