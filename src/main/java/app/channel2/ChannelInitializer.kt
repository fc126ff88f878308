/*
 * Completable source that puts a freshly built ChannelPages, whose constructor fetches blockingly,
 * into the owner's pendingPages, routing any exception to tryOnError.
 */
package app.channel2

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ChannelInitializer(
		private val owner: NewsListRepository
) : CompletableOnSubscribe {
	override fun subscribe(it: CompletableEmitter) {
		try {
			owner.pendingPages = ChannelPages(owner.id, owner.type)
			it.onComplete()
		} catch (e: Exception) {
			it.tryOnError(e)
		}
	}
}
