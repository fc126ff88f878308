/*
 * Wraps SQLiteOpenHelper for a database file at schema version 5, and declares a data class that
 * pairs a string id with an expiry time in milliseconds.
 */
package app.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NewsDbHelper(

    ctx: Context

) : SQLiteOpenHelper ( ctx , "ExamplePortal.db" , null , 5 ) {


    data class IdWithExpireTime(
            val id: String,
            val expireTimeMs: Long
    )


    override fun onCreate(db: SQLiteDatabase) {
        // No tables are created here
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
