package app.events

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The outbox: events waiting for upload, oldest first, in the SQLite table `events(id, json, size, dedupe)`.
 * A dedupe key is unique, so an event queued again while its twin still waits is kept once. [cache] is the
 * table's handle and also the lock that every reader and writer of the table holds.
 */
internal class EventStore(ctx: Context, name: String = "events.db") {
    val cache = Outbox(Helper(ctx.applicationContext, name))

    /** Queues [json] under [dedupe]; false when an event with that key is already waiting. */
    fun add(json: String, dedupe: String?): Boolean = synchronized(cache) {
        val row = ContentValues().apply {
            put("json", json)
            put("size", json.length)
            put("dedupe", dedupe)
        }
        cache.helper.writableDatabase.insertWithOnConflict("events", null, row, SQLiteDatabase.CONFLICT_IGNORE) != -1L
    }

    /** Removes [events] from the queue once the server has answered for them. */
    fun removeClaimed(events: List<StoredEvent>) = synchronized(cache) {
        val db = cache.helper.writableDatabase
        db.beginTransaction()
        try {
            events.forEach { db.delete("events", "id = ?", arrayOf(it.id.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    class Outbox(val helper: SQLiteOpenHelper) {
        fun count(): Int = synchronized(this) { DatabaseUtils.queryNumEntries(helper.readableDatabase, "events").toInt() }
    }

    private class Helper(ctx: Context, name: String) : SQLiteOpenHelper(ctx, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL, " +
                    "size INTEGER NOT NULL, dedupe TEXT UNIQUE)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
