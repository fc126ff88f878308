/*
 * Checks that AnnotationConverterFactory reads XML models, including their enum converters, and
 * reads other models as JSON. It also checks that the factory validates what it reads, so that an
 * invalid answer throws ApiObjectValidationException. Every test goes through read(), which asks
 * the factory for a converter with no annotations and applies it to a body of the given media
 * type.
 */
package app.analytics.net.converter

import app.model.weather.AWeatherResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.lormeza.news.backend.api.pojo.channel.AChannelsList
import pl.obsalix.news.backend.api.ApiObjectValidationException
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.backend.api.pojo.news.content.orginators.ANewsOriginators
import retrofit2.Converter
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class AnnotationConverterFactoryTest {
    /**
     * Only needed as an argument to the factory; no request is made, so the base URL is never
     * contacted.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()

    private fun <T> read(type: Class<T>, body: String, mediaType: String): T {
        @Suppress("UNCHECKED_CAST")
        val converter = AnnotationConverterFactory()
            .responseBodyConverter(type, arrayOf(), retrofit) as Converter<ResponseBody, T>
        // The !! makes a null conversion result fail the test at once.
        return converter.convert(body.toResponseBody(mediaType.toMediaType()))!!
    }

    @Test
    fun readsXmlModelsWithSimpleXml() {
        val originators = read(ANewsOriginators::class.java,
            "<originators><originator><foreName>Jan</foreName><name>Kowalski</name></originator></originators>",
            "text/xml")
        // The name element ends up in surname, so the XML tag and the property name differ.
        assertEquals("Kowalski", originators.originators!!.single().surname)
    }

    @Test
    fun appliesTheEnumConvertersOfXmlModels() {
        assertEquals(NewsContentType.IMG_GALLERY,
            read(NewsContentType::class.java, "<category>imggallery</category>", "text/xml"))
        // An unrecognised category falls back to UNKNOWN instead of failing.
        assertEquals(NewsContentType.UNKNOWN,
            read(NewsContentType::class.java, "<category>podcast</category>", "text/xml"))
    }

    @Test
    fun readsOtherModelsWithGson() {
        val weather = read(AWeatherResponse::class.java, """{"id":"12","city":"Kraków"}""", "application/json")
        assertEquals("Kraków", weather.cityName)
    }

    @Test
    fun validatesTheAnswersItReads() {
        val channels = read(AChannelsList::class.java,
            """{"channels":[{"id":"1","title":"Gwiazdy"},{"id":"2"}]}""", "application/json")
        // The channel without a title is left out of validChannels, so only the titled one
        // remains.
        assertEquals(listOf("Gwiazdy"), channels.validChannels!!.map { it.toNewsListRepository(true, app.channel2.ListType.REGULAR).title })

        // An empty channel list is rejected outright.
        assertThrows(ApiObjectValidationException::class.java) {
            read(AChannelsList::class.java, """{"channels":[]}""", "application/json")
        }
    }
}
