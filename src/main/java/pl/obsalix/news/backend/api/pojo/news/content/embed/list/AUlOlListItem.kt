package pl.obsalix.news.backend.api.pojo.news.content.embed.list

import app.content.embed.BaseEmbed
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Element punktu listy ul, ol.
 */
@Root(name = "li")
data class AUlOlListItem(
	@field:Text(required = false) @param:Text
	val text: String? = null
) : BaseEmbed()
