package app.feed.service

import android.database.Cursor
import app.cache.NewsDbHelper
import pl.obsalix.news.backend.db.seennews.DSeenNews
import app.analytics.db.seennews.DSeenNewsEntityInfo
import timber.log.Timber

/**
 * First install step: moves what the old SQLite database (NewsDbHelper) still holds into the
 * ObjectBox store, then deletes the old database. Its tables hold ids with expiry times
 * ([NewsDbHelper.IdWithExpireTime]): a table named after polls becomes DPoll rows, one named
 * after seen news becomes DSeenNews rows. Does nothing when there is no old database.
 */
class DbMigration(private val service: FeedService) : Runnable {

    override fun run() {
        val ctx = FeedService.appContext
        if (!ctx.getDatabasePath(DATABASE_NAME).exists()) {
            return
        }
        val helper = NewsDbHelper(ctx)
        try {
            val sqlite = helper.readableDatabase
            val tables = sqlite.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name NOT LIKE ?",
                arrayOf("table", "%metadata%", "sqlite_%")
            ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            for (table in tables) {
                val rows = sqlite.query(table, null, null, null, null, null, null).use { readRows(it) }
                val name = table.lowercase()
                FeedService.db.runInTransaction {
                    when {
                        "poll" in name -> rows.forEach { FeedService.db.addPoll(it.id, it.expireTimeMs) }
                        "seen" in name || "news" in name -> rows.forEach {
                            FeedService.db.putUnique(
                                DSeenNews(url = it.id, expireMs = it.expireTimeMs),
                                DSeenNewsEntityInfo.url,
                                DSeenNews::url,
                                FeedService.db.seenNewsBox
                            )
                        }
                        else -> Timber.w("Old database table %s is not migrated", table)
                    }
                }
                Timber.i("Migrated %d rows of old database table %s", rows.size, table)
            }
        } finally {
            helper.close()
        }
        ctx.deleteDatabase(DATABASE_NAME)
    }

    // Per row: the first text column is the id, the last integer column the expiry time.
    private fun readRows(c: Cursor): List<NewsDbHelper.IdWithExpireTime> {
        val rows = ArrayList<NewsDbHelper.IdWithExpireTime>()
        while (c.moveToNext()) {
            val columns = 0 until c.columnCount
            val id = columns.firstOrNull { c.getType(it) == Cursor.FIELD_TYPE_STRING }?.let { c.getString(it) }
            val expire = columns.lastOrNull { c.getType(it) == Cursor.FIELD_TYPE_INTEGER }?.let { c.getLong(it) }
            if (id != null && expire != null) {
                rows.add(NewsDbHelper.IdWithExpireTime(id, expire))
            }
        }
        return rows
    }

    private companion object {
        const val DATABASE_NAME = "ExamplePortal.db"
    }
}
