/*
 * Maps enum constants to and from node text, using the value of the Gson SerializedName annotation
 * found by reflection on each constant's field. read returns the first constant whose annotation
 * equals the node text, otherwise the fallback.
 */
package pl.obsalix.news.backend.api.converter

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

open class EnumConverter<T : Enum<T>>(
        val values: Array<T>,
        val unknown: T) : Converter<T> {

    /**
     * Null when the constant's field has no SerializedName annotation.
     */
    fun getAnnotatedValue(item: T): String? {
        val field = item.declaringJavaClass.getDeclaredField(item.name)
        return field.annotations.filterIsInstance<SerializedName>().firstOrNull()?.value
    }

    override fun read(node: InputNode): T {
        val formFieldKey = node.value
        return values.firstOrNull { item ->
            getAnnotatedValue(item) == formFieldKey
        } ?: unknown
    }

    override fun write(node: OutputNode, value: T) {
        // A constant without the annotation is written as the fallback's name.
        node.value = getAnnotatedValue(value) ?: unknown.name
    }
}
