/*
 * Receives push tokens and messages, drops repeated data-only messages, and builds and posts a
 * system notification for each accepted message. onMessage sends messages that carry a
 * notification part straight to showNotification, while data-only messages are first checked
 * against FeedService's stored hashes and then recorded there. showNotification checks system,
 * channel and app-level permission and builds the content, delete, share and settings intents. It
 * downloads an image only off the main thread, applies quiet hours to the sound, then posts the
 * notification and tracks it.
 */
package app.notification

import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.feed.service.FeedService
import app.logging2.ErrorLogger
import app.ui.util.ImageCatalog
import app.deeplink.LinkProviders
import app.push.IgnoreErrorHandler
import app.push.NoOpAction
import app.push.PushHandler
import app.push.PushManager
import app.push.RemoteMessage as PushMessage
import app.util.appNotificationSettingsIntent
import com.squareup.picasso.Picasso
import timber.log.Timber
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import pl.obsalix.news.MainActivity
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.fcm.NotificationActionReceiver
import pl.pomponik.plotki.obsalix.news.R

/**
 * Holds the application context used for every resource lookup, system service and intent in this
 * handler.
 */
class PushService(val appCtx: Context) : PushHandler() {
    override fun onToken(token: String) {
        // Every new token subscribes again to the "everybody" topic, with NoOpAction and
        // IgnoreErrorHandler as the callbacks.
        PushManager.subscribeTopic(appCtx, "everybody", NoOpAction, IgnoreErrorHandler)
        Timber.d("onNewToken $token")
    }

    override fun onMessage(rm: PushMessage) {
        Timber.i(
            "New Firebase message: ${rm.from}\ndata: ${rm.data}\nnotification: ${rm.notification?.let {
                "${it.title}, ${it.body}, ${it.imageUrl}"
            }}"
        )

        // Messages with a notification part skip the duplicate check entirely and are tracked as
        // received before being shown.
        if (rm.notification != null) {
            AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_RECEIVED, rm.getNotificationEventValues())
            showNotification(rm)
            return
        }

        // skip messages whose data hash has already been stored
        if (!FeedService.isNotificationDuplicated(rm.data)) {
            // The hash is stored before showing, so a later repeat is dropped even if this message
            // is never displayed, for example because push is disabled or the message is
            // malformed.
            FeedService.putNotificationHash(rm.data)
            AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_RECEIVED, rm.getNotificationEventValues())
            showNotification(rm)
        } else {
            Timber.d("Fcm notification is duplicated")
        }
    }

    fun showNotification(message: PushMessage) {
        val context = this.appCtx
        // On Android O and above, notifications count as enabled only if the channel exists, is
        // not IMPORTANCE_NONE and the system allows the app to notify; below O only the app
        // preference is read.
        val isNotificationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context).run {
                val systemNotificationsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    areNotificationsEnabled()
                } else {
                    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    val appInfo = context.applicationInfo
                    val pkg = context.applicationContext.packageName
                    val uid = appInfo.uid
                    try {
                        val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                        val checkOpNoThrowMethod = appOpsClass.getMethod(
                            "checkOpNoThrow",
                            Integer.TYPE,
                            Integer.TYPE,
                            String::class.java
                        )
                        val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                        val value = opPostNotificationValue.get(Integer::class.java) as Int
                        checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
                    } catch (e: Exception) {
                        true
                    }
                }
                // If createNotificationChannel has not run yet the channel is null and nothing is
                // shown, so the channel must be created before messages arrive.
                val channel = getNotificationChannel(context.getString(R.string.appNotificationChannelId))
                channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE && systemNotificationsEnabled
            }
        } else {
            AppPreferences.isPushEnabled
        }
        if (!isNotificationEnabled || !AppPreferences.isPushEnabled) return // the app's own switch, on every version

        val title = message.notification?.title
        // Data-only messages get no title; their data "title" becomes the body text instead.
        val body = message.notification?.body ?: message.data["title"]
        // The notification's own image URL takes priority; otherwise a data "attachment" value is
        // resolved through ImageCatalog for the device's full screen width in pixels.
        val imgUrl = message.notification?.imageUrl?.toString() ?: message.data["attachment"]?.let {
            ImageCatalog.getAttachmentImageUrl(
                context,
                it,
                Resources.getSystem().displayMetrics.widthPixels
            )
        }
        val url = message.data["url"]

        // A notification is built only for a notification part, for a data title together with a
        // url, or for any image URL. For example, data {title=A} alone gives null and is logged as
        // malformed, while {title=A, url=B} is shown.
        val notification = if (message.notification != null || (message.data["title"] != null && url != null) || imgUrl != null) {
            NotificationCompat.Builder(context, context.getString(R.string.appNotificationChannelId)).apply {
                setSmallIcon(R.mipmap.notification)
                setContentTitle(title)
                setContentText(body)
                setVibrate(vibrationPattern)
                setAutoCancel(true)

                // Dismissing the notification broadcasts ACTION_CANCEL to
                // NotificationActionReceiver, carrying the same event values used for tracking.
                val deleteIntent = Intent(context, NotificationActionReceiver::class.java).apply {
                    action = "pl.obsalix.news.fcm.ACTION_CANCEL"
                    putExtra("NOTIFICATION_EXTRAS_EVENT_VALUES", message.getNotificationEventValues())
                }
                // Every PendingIntent here takes a fresh request code from FeedService.nextId(),
                // which keeps FLAG_UPDATE_CURRENT from matching and overwriting another
                // notification's pending intent.
                setDeleteIntent(PendingIntent.getBroadcast(context, FeedService.nextId(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

                val intent = with(message) {
                    val link = data["link"]
                    // links the app can handle itself are opened in MainActivity, other links externally
                    val isAppLink = !link.isNullOrBlank() && LinkProviders.isSupported(Uri.parse(link))
                    if (!isAppLink && !link.isNullOrBlank()) {
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(link)
                        }
                    } else {
                        // With no link, or with a link the app supports, MainActivity receives
                        // every data entry as an extra.
                        Intent(context, MainActivity::class.java).apply {
                            message.data.forEach { (k, v) -> putExtra(k, v) }
                        }
                    }.apply {
                        // Both the external view intent and the MainActivity intent carry the
                        // event values extra.
                        putExtra(
                            "NOTIFICATION_EXTRAS_EVENT_VALUES",
                            message.getNotificationEventValues()
                        )
                    }
                }
                setContentIntent(PendingIntent.getActivity(context, FeedService.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

                // Big text style is the default; it is replaced by BigPictureStyle below only if
                // an image loads.
                setStyle(NotificationCompat.BigTextStyle().bigText(body))

                // The image download blocks, so on the main thread it is skipped with a warning
                // and the notification is shown without an image.
                if (Looper.getMainLooper() === Looper.myLooper()) {
                    Timber.w("BuildNotification warning: Method call should not happen from the main thread")
                } else if (!imgUrl.isNullOrBlank()) {
                    var bitmap: Bitmap? = null
                    // Makes up to three attempts. A null result waits 3 s, including after the
                    // last attempt, while an IOException is reported and the next attempt starts
                    // at once; a loaded bitmap ends the loop.
                    for (i in 0..2) {
                        try {
                            bitmap = Picasso.get().load(imgUrl).get()

                            if (bitmap != null) break
                            try {
                                Thread.sleep(3000)
                            } catch (e: InterruptedException) {
                                ErrorLogger.report(e)
                            }
                        } catch (e: IOException) {
                            ErrorLogger.report(e, null, null, "Notification image loading failed")
                        }
                    }

                    if (bitmap != null) {
                        setLargeIcon(bitmap)
                        // The image is the large icon while collapsed; passing null to
                        // bigLargeIcon hides that icon in the expanded view, where the big picture
                        // already shows the image.
                        setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?))
                    }
                }

                // Share and settings actions are added only to data-only messages; a notification
                // part yields an empty sequence, so flatten adds no actions.
                sequenceOf(
                    if (message.notification != null) {
                        emptySequence<NotificationCompat.Action>()
                    } else {
                        sequenceOf(
                            NotificationCompat.Action(
                                0,
                                context.getString(R.string.notificationActionShare),
                                PendingIntent.getActivity(
                                    context,
                                    FeedService.nextId(),
                                    Intent(Intent.ACTION_SEND).apply {
                                        putExtra(Intent.EXTRA_SUBJECT, message.data["title"])
                                        // Without a data url the shared text falls back to a fixed
                                        // address.
                                        putExtra(Intent.EXTRA_TEXT, message.data["url"] ?: "https://news.example")
                                        type = "text/plain"
                                    }.let {
                                        Intent.createChooser(it, context.getString(R.string.shareTitle))
                                    },
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                            ),
                            NotificationCompat.Action(
                                0,
                                context.getString(R.string.notificationActionSettings),
                                PendingIntent.getActivity(
                                    context,
                                    FeedService.nextId(),
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        appNotificationSettingsIntent(context)
                                    } else {
                                        Intent(context, MainActivity::class.java).apply {
                                            putExtra("openAppNotificationSettings", true)
                                        }
                                    },
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                            )
                        )
                    }
                ).flatten().forEach {
                    addAction(it)
                }

                // silent mode only allows the sound between 8:00 and 22:00
                (try {
                    // Uses the bundled raw sound; if building the URI throws, the system default
                    // notification sound is used instead.
                    Uri.parse("android.resource://${context.packageName}/${R.raw.notification_pl}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: Settings.System.DEFAULT_NOTIFICATION_URI)
                    .takeIf {
                        // Time is counted in minutes since midnight, so 8:00 is 480 and 22:00 is
                        // 1320, both inclusive. At 22:00 sound is still set, at 22:01 (1321) no
                        // sound is set on the builder.
                        !AppPreferences.isSilentNotification ||
                            GregorianCalendar().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) } in 8 * 60..22 * 60
                    }
                    ?.let {
                        setSound(it)
                    }
            }.build()
        } else null

        if (notification == null) {
            Timber.e("Malformed fcm message received")
            return
        }

        // The id is uptime in milliseconds truncated to Int, so each notification normally gets a
        // new id and does not replace an earlier one.
        NotificationManagerCompat.from(context).notify(SystemClock.uptimeMillis().toInt(), notification)
        // The show event is tracked only after notify, so disabled or malformed messages record
        // PUSH_RECEIVED but no show event.
        AnalyticsTracker.trackNotification(AnalyticsEvent.PUSH_SHOW_EVENT, message.getNotificationEventValues())
    }
}
