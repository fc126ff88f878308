package app.mobile.news.data.memory

import app.channel2.NewsListRepository
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The outcome of a MemoryDb refresh (unnamed/CompletableRunner): logged. */
object RefreshCompletedAction : Action {
    override fun run() = Timber.i("Channels refreshed")
}

object RefreshErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) = Timber.w(e, "Channel refresh failed")
}

/** The outcome of preparing one channel's pages (ChannelInitializer): logged. */
object RepositoryCompletedAction : Action {
    override fun run() = Timber.d("Channel pages prepared")
}

class RepositoryErrorHandler(private val repository: NewsListRepository) : Consumer<Throwable> {
    override fun accept(e: Throwable) = Timber.w(e, "Preparing pages of channel %s failed", repository.channelId)
}
