/*
 * Wraps the parsed embed list; EmbedsConverter replaces default field mapping when the serializer
 * honours @Convert.
 */
package pl.obsalix.news.backend.api.pojo.news.content

import app.content.embed.BaseEmbed
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert
import pl.obsalix.news.backend.api.converter.EmbedsConverter

@Root
@Convert(EmbedsConverter::class)
data class AEmbeds(
  val embeds: List<BaseEmbed>
)
