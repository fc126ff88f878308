/*
 * Success callback of the retry token fetch; it ignores the token and repeats the subscription
 * once.
 */
package app.push.huawei

import app.push.huawei.HmsPushProvider.HmsTopicErrorHandler

internal class HmsTopicSubscriber(private val handler: HmsTopicErrorHandler) : (String?) -> Unit {
    override fun invoke(token: String?) =
        HmsPushProvider.subscribeWithHms(handler.context, handler.topic, handler.onSuccess, handler.onError)
}
