/*
 * Runnable that creates the owner's channel pages if none exist yet.
 */
package app.channel2

class RescheduleTask(
		private val owner: NewsListRepository
) : Runnable {
	override fun run() {
		owner.getOrCreateChannelPages()
	}
}
