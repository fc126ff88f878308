package app.feed.service

import timber.log.Timber

/**
 * Success callback of the install's subscription to the topic every device gets.
 */
object OnTopicSubscribed : () -> Unit {
    override fun invoke() {
        Timber.i("Subscribed to the push topic")
    }
}
