/*
 * Opens the app's ObjectBox store on an Android context and exposes one box per stored entity
 * type. addPoll stores a poll keyed by its string id through putUnique. putUnique looks up an
 * existing row and then writes, both inside one transaction, so the lookup and the put act as one
 * unit.
 */
package app.db.store

import android.content.Context
import app.analytics.db.poll.DPollEntityInfo
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import pl.obsalix.news.backend.db.channel.DChannel
import pl.obsalix.news.backend.db.notification.DNotification
import pl.obsalix.news.backend.db.poll.DPoll
import pl.obsalix.news.backend.db.seennews.DSeenNews
import kotlin.reflect.KMutableProperty1

class NewsDatabase(ctx: Context) {

    val store: BoxStore = MyObjectBox.builder()
        .androidContext(ctx)
        .build()

    val pollBox: Box<DPoll> = store.boxFor()

    val seenNewsBox: Box<DSeenNews> = store.boxFor()

    val channelBox: Box<DChannel> = store.boxFor()

    val notificationBox: Box<DNotification> = store.boxFor()

    /**
     * Calling addPoll twice with the same pollId leaves one row, carrying the later expireMs.
     */
    fun addPoll(pollId: String, expireMs: Long) {
        putUnique(
            DPoll(pollId = pollId, expireMs = expireMs),
            DPollEntityInfo.pollIdProperty,
            DPoll::pollId,
            pollBox
        )
    }

    fun runInTransaction(runnable: () -> Unit) {
        // The lambda runs in a single ObjectBox write transaction that commits when it returns; an
        // exception aborts it.
        store.runInTx { runnable() }
    }

    // Takes over the id of an existing row with the same key, so the put replaces that row.
    fun <T : Identifiable> putUnique(value: T, field: Property<T>, mutableField: KMutableProperty1<T, String?>, box: Box<T>) =
        box.run {
            runInTransaction {
                // findFirst takes only one match, so if duplicate keys already exist, just the
                // first one's id is reused. With no match, value keeps whatever id it already had.
                val id = query {
                    // Matching is case sensitive: the key "Abc" does not find a row stored as
                    // "abc".
                    equal(field, mutableField.get(value), QueryBuilder.StringOrder.CASE_SENSITIVE)
                }.findFirst()?.id
                id?.let { value.id = it }
                put(value)
            }
        }
}
