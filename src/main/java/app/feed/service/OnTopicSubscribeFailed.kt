package app.feed.service

import timber.log.Timber

/**
 * Failure callback of the install's topic subscription: only logged, the install stays valid.
 */
object OnTopicSubscribeFailed : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Timber.w(e, "Push topic subscription failed")
    }
}
