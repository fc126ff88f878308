/*
 * Maps a video XML element into an embed whose elements are all optional at parse time, with
 * nullable private fields behind non-null getters. The `processAndValidate` method uses `type` to
 * choose the required field: `attachmentId` for OBSALIX_ATTACHMENT and `embedApiUrl` for any other
 * type. Callers should validate before reading `attachmentId` or `embedApiUrl`, because both
 * getters throw when their field is null. The `isBlockedInCountry` method checks a country against
 * the optional `geoBlock`.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed

import app.content.embed.BaseEmbed
import app.content.embed.GeoBlock
import app.util.requiredStringError
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.AttachmentType

/**
 * Wideo osadzone.
 */
@Root(name = "video")
data class AVideoEmbed(
	@field:Element(name = "title", required = false) @param:Element(name = "title")
	val title: String? = null,

	@field:Element(name = "source", required = false) @param:Element(name = "source")
	val source: String? = null,

	@field:Element(name = "attachmentId", required = false) @param:Element(name = "attachmentId")
	private val rawAttachmentId: String? = null,

	@field:Element(name = "attachmentExt", required = false) @param:Element(name = "attachmentExt")
	val attachmentExt: String? = null,

	@field:Element(name = "attachmentType", required = false) @param:Element(name = "attachmentType")
	private val rawType: AttachmentType? = null,

	@field:Element(name = "embedApiUrl", required = false) @param:Element(name = "embedApiUrl")
	private val rawEmbedApiUrl: String? = null,

	@field:Element(name = "gemiusKafId", required = false) @param:Element(name = "gemiusKafId")
	val gemiusKafId: String? = null,

	@field:Element(name = "gemiusBrn", required = false) @param:Element(name = "gemiusBrn")
	val gemiusBrn: String? = null,

	@field:Element(name = "gemiusTypologyId", required = false) @param:Element(name = "gemiusTypologyId")
	val gemiusTypologyId: String? = null,

	@field:Element(name = "geoBlock", required = false) @param:Element(name = "geoBlock")
	val geoBlock: GeoBlock? = null
) : BaseEmbed() {
	/**
	 * Throws when the element was absent; validation requires it only for OBSALIX_ATTACHMENT.
	 */
	val attachmentId: String
		get() = rawAttachmentId!!
	/**
	 * Throws when the element was absent; validation requires it for every type except
	 * OBSALIX_ATTACHMENT.
	 */
	val embedApiUrl: String
		get() = rawEmbedApiUrl!!
	/**
	 * A missing attachmentType becomes UNKNOWN, so validation then requires embedApiUrl.
	 */
	val type: AttachmentType
		get() = rawType ?: AttachmentType.UNKNOWN

	fun isBlockedInCountry(countryCode: String): Boolean {
		// With no geoBlock, the Elvis fallback reports the country as not blocked.
		return geoBlock?.run {
			// A null blacklist string counts as an empty list; for example, "PL,DE" yields entries
			// "PL" and "DE".
			val countryBlackList = rawCountryBlackList?.split(",")?.asIterable() ?: listOf()
			// An empty whitelist allows every country; for example, whitelist [PL] blocks "DE"
			// even when the blacklist is empty.
			countryCode in countryBlackList
					|| (whiteList.isNotEmpty() && countryCode !in whiteList)
		} ?: false
	}

	override fun processAndValidate(): String? {
		// Returns null when valid; otherwise the helper's message is suffixed, for example "… for
		// type UNKNOWN".
		return (if (type == AttachmentType.OBSALIX_ATTACHMENT)
			requiredStringError(rawAttachmentId, "attachmentId")
		else requiredStringError(rawEmbedApiUrl, "embedApiUrl"))?.let { "$it for type $type" }
	}
}
