/*
 * Wraps a function that maps an embed of type T to its EmbedViewItem. factory only calls that
 * function.
 */
package app.news.content.embed

import app.content.embed.BaseEmbed

class EmbedItemProvider<T : BaseEmbed>(private val createItem: (embed: T) -> EmbedViewItem<*>) {

    fun factory(embed: T): EmbedViewItem<*> = createItem(embed)

}
