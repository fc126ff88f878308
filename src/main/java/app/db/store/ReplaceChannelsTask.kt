/*
 * Replaces all stored channels with the given list: clear the box, then put.
 */
package app.db.store

import pl.obsalix.news.backend.db.channel.DChannel

internal class ReplaceChannelsTask(
		private val owner: NewsDatabase,
		private val channels: List<DChannel>
) : () -> Unit {
	override fun invoke() {
		val channelBox = owner.channelBox
		channelBox.removeAll()
		channelBox.put(channels)
	}
}
