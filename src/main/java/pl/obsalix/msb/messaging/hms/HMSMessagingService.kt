/*
 * Forwards Huawei push callbacks to the shared PushManager.handler, as the Firebase service does,
 * but hands each one to a private single-worker executor instead of running it on the callback
 * thread. Each callback wraps its arguments in a small Runnable, so the handler sees events one at
 * a time and in the order they were submitted.
 */
package pl.obsalix.msb.messaging.hms

import app.push.PushManager
import app.push.RemoteMessage as PushMessage
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class HMSMessagingService : HmsMessageService() {
    /**
     * One core and one maximum thread with an unbounded queue give a single worker; the core
     * timeout lets that thread end after 60 idle seconds and be recreated by the next task.
     */
    private val executor = ThreadPoolExecutor(
        1,
        1,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue()
    ).apply {
        allowCoreThreadTimeOut(true)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        executor.execute(DeletedMessagesTask.instance)
    }

    override fun onDestroy() {
        // Tasks already queued still run after shutdown, but a callback submitting afterwards
        // makes execute throw under the executor's default rejection policy.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        executor.execute(MessageReceivedTask(message))
    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
        executor.execute(MessageSentTask(msgId))
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        executor.execute(NewTokenTask(token))
    }

    override fun onSendError(msgId: String, exception: Exception) {
        super.onSendError(msgId, exception)
        executor.execute(SendErrorTask(msgId, exception))
    }

    private class MessageReceivedTask(private val message: RemoteMessage) : Runnable {
        override fun run() {
            PushManager.handler?.onMessage(
                PushMessage(
                    message.from,
                    message.dataOfMap,
                    null
                )
            )
        }

    }

    private class MessageSentTask(private val msgId: String) : Runnable {
        override fun run() {
            PushManager.handler?.onMessageSent(msgId)
        }
    }

    private class DeletedMessagesTask : Runnable {
        override fun run() {
            PushManager.handler?.onDeletedMessages()
        }

        companion object {
            /**
             * The task holds no state, so one shared instance serves every deleted-messages event.
             */
            val instance = DeletedMessagesTask()
        }

    }

    private class SendErrorTask(private val msgId: String, private val exception: Exception) : Runnable {
        override fun run() {
            PushManager.handler?.onSendError(msgId, exception)
        }
    }

    private class NewTokenTask(private val token: String) : Runnable {
        override fun run() {
            PushManager.handler?.onToken(token)
        }

    }

}
