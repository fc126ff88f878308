package app.push

/**
 * Both methods throw unless overridden, so subclasses must override each event they receive.
 */
open class PushHandler {
    open fun onMessage(message: RemoteMessage): Unit = message.run { throw NullPointerException() }

    open fun onToken(token: String): Unit = token.run { throw NullPointerException() }
}
