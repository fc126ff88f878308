/*
 * Maps a poll answer element, with all fields optional while parsing. Validation then requires id
 * and title, and their getters throw if either is null. Missing votes read as 0.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed.poll

import app.content.embed.BaseEmbed
import app.feed.service.Validatable
import app.util.requiredObjectError
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "answer")
data class APollAnswer(
	@field:Element(name = "id", required = false) @param:Element(name = "id")
	private val rawId: Int? = null,

	@field:Element(name = "title", required = false) @param:Element(name = "title")
	private val rawTitle: String? = null,

	@field:Element(name = "votes", required = false) @param:Element(name = "votes")
	private val rawVotes: Int? = null
) : BaseEmbed(), Validatable {
	val id: Int
		get() = rawId!!
	val title: String
		get() = rawTitle!!
	val votes: Int
		get() = rawVotes ?: 0

	/**
	 * The Elvis chain returns only the first error, checking id before title; votes are never
	 * checked.
	 */
	override fun processAndValidate(): String? {
		return requiredObjectError(rawId, "id")
			?: requiredObjectError(rawTitle, "title")
	}
}
