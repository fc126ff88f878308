/*
 * Reads one feed page of list entries plus an optional next-page id, then keeps the entries that
 * pass their own validation.
 */
package pl.obsalix.news.backend.api.pojo.news.response

import app.feed.service.Validatable
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.list.AListNewsEntry
import timber.log.Timber

@Root(name = "feed")
data class ANewsEntriesListResponse(

    @field:Element(name = "nextPackId", required = false)
    @param:Element(name = "nextPackId")
    val nextPackId: Int? = null,

    @field:ElementList(inline = true, required = false)
    @param:ElementList(inline = true)
    private val rawEntries: List<AListNewsEntry>? = null

) : Validatable {

    /**
     * Set only by processAndValidate; reading it before that call throws.
     */
    @Transient
    lateinit var entries: List<AListNewsEntry>
        private set

    // Keeps only the entries that pass validation; invalid ones are logged and skipped.
    override fun processAndValidate(): String? {
        entries = ArrayList<AListNewsEntry>().apply {
            rawEntries?.forEach { aListNewsEntry ->
                aListNewsEntry.processAndValidate()?.let {
                    // For an invalid entry, let yields Unit, so the elvis adds only the entries
                    // whose check returned null.
                    Timber.e("AListNewsEntry is not valid, reason [$it]")
                } ?: add(aListNewsEntry)
            }
        }
        // A null or fully rejected list still returns null here, leaving entries empty.
        return null
    }
}
