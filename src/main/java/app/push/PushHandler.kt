package app.push

/**
 * Both methods throw unless overridden, so subclasses must override each event they receive.
 */
open class PushHandler {
    open fun onMessage(message: RemoteMessage): Unit = message.run { throw NullPointerException() }

    open fun onToken(token: String): Unit = token.run { throw NullPointerException() }

    // The events below are optional: by default they are ignored.
    open fun onDeletedMessages() = Unit

    open fun onMessageSent(msgId: String) = Unit

    open fun onSendError(msgId: String, exception: Exception) = Unit
}
