package app.analytics.net.converter

import app.feed.service.Validatable
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.simpleframework.xml.Root
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import pl.obsalix.news.backend.api.ApiObjectValidationException
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Reads a response with Simple XML when its class is annotated with @Root, and with Gson otherwise.
 * A Validatable answer is processed and validated as it is read; an invalid one fails the call with
 * ApiObjectValidationException.
 */
class AnnotationConverterFactory : Converter.Factory() {
    private val xml = SimpleXmlConverterFactory.create(serializer)
    private val json = GsonConverterFactory.create()

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>,
                                       retrofit: Retrofit): Converter<ResponseBody, *>? {
        val factory = if (getRawType(type).isAnnotationPresent(Root::class.java)) xml else json
        val converter = factory.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body ->
            converter.convert(body)?.also { value ->
                (value as? Validatable)?.processAndValidate()?.let {
                    throw ApiObjectValidationException("${value.javaClass.simpleName} is not valid: $it")
                }
            }
        }
    }

    companion object {
        /** The annotation strategy makes Simple XML apply the models' @Convert converters. */
        val serializer: Serializer = Persister(AnnotationStrategy())
    }
}
