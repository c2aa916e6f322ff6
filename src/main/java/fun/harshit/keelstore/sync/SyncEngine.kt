package `fun`.harshit.keelstore.sync

import android.content.Context
import android.content.SharedPreferences
import app.events.EventCache
import app.events.EventStore
import app.events.EventUploader
import app.events.IngestTransport
import `fun`.harshit.keelstore.StoreEnv
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient

/**
 * Sends what the store records to the user's own server. Each [SyncRec] becomes one event ([SyncPayload.build],
 * keyed by [SyncKeys.key]), waits in the [EventStore] outbox and is posted by [EventUploader.flush] on the sync
 * thread. The endpoint and the token are settings ([syncPrefs] `url` and `token`) that Study Home hands over.
 * With sync off nothing is queued or sent.
 *
 * [sources] hold the data that exists already. A source's cursor is the [Snap] of what it last queued, so a run
 * queues only what changed; a source with no cursor is still to be sent ("sending existing data").
 */
object SyncEngine : SyncProgress {
    private const val APP = "keelstore"

    /** A flush pass sends at most this many batches; the rest follows in the next pass. */
    private const val MAX_BATCHES = 50

    private val sessionId = UUID.randomUUID().toString()

    @JvmStatic
    val syncPrefs: SharedPreferences by lazy { StoreEnv.app.getSharedPreferences("sync", Context.MODE_PRIVATE) }

    @JvmStatic
    val sources: Map<String, () -> List<SyncRec>> by lazy { StoreIngest.defaultSources() }

    private val counters by lazy { EventCache(File(StoreEnv.app.filesDir, "sync")) }
    private val outbox by lazy { EventStore(StoreEnv.app) }
    private val uploader by lazy {
        EventUploader(outbox, counters, sessionId, ::defaultResolve,
            IngestTransport(OkHttpClient()) { syncPrefs.getString("url", null).orEmpty() })
    }
    private val executor = Executors.newSingleThreadScheduledExecutor(::createSyncThread)
    private var retry: ScheduledFuture<*>? = null

    /** Resending bumps the generation, which gives every record a new key, so the server stores it anew. */
    private val gen: Int get() = syncPrefs.getInt("gen", 0)

    var enabled: Boolean
        get() = syncPrefs.getBoolean("enabled", false)
        set(v) {
            syncPrefs.edit().putBoolean("enabled", v).apply()
            if (v) executor.execute { backfill(false) }
        }

    fun statusLine(): String = SyncStatus.line(
        enabled, hasToken(), queuedCount(), counters.readCounter("sent"), counters.readCounter("failed"),
        counters.readCounter("lastUploadAt"), sources.keys.any { cursor(it) == null }, System.currentTimeMillis()
    )

    /** Queues every source again under new keys and sends at once, backoff or not. */
    fun resendAll() {
        if (!enabled) return
        executor.execute {
            syncPrefs.edit().putInt("gen", gen + 1).apply()
            sources.keys.forEach { setCursor(it, null) }
            backfill(true)
        }
    }

    /** Queues one record and sends it. */
    fun emit(rec: SyncRec) {
        if (enabled) executor.execute { emitRecord(rec) }
    }

    /** Queues what changed in [source] since its last run, given all its records now ([recs]), and sends it. */
    fun update(source: String, recs: List<SyncRec>) {
        if (enabled) executor.execute { emitAllRecords(changes(source, recs)) }
    }

    @JvmStatic
    fun emitRecord(rec: SyncRec) {
        putRecord(gen, rec)
        flush(false)
    }

    @JvmStatic
    fun emitAllRecords(recs: List<SyncRec>) {
        val g = gen
        recs.forEach { putRecord(g, it) }
        flush(false)
    }

    /** Puts one record in the outbox as an event; false when the same key already waits there. */
    @JvmStatic
    fun putRecord(gen: Int, rec: SyncRec): Boolean {
        val device = StoreIngest.deviceId
        return outbox.add(SyncPayload.build(rec, device).toString(), SyncKeys.key(APP, device, rec.kind, rec.id, rec.version, gen))
    }

    /** The token the uploader sends: the `token` setting, empty until Study Home has handed it over. */
    @JvmStatic
    fun defaultResolve(): String = syncPrefs.getString("token", null).orEmpty()

    @JvmStatic
    fun hasToken(): Boolean = isNonBlank(::defaultResolve)

    @JvmStatic
    fun isNonBlank(value: () -> String): Boolean = value().isNotBlank()

    @JvmStatic
    fun queuedCount(): Int = outbox.cache.count()

    @JvmStatic
    fun createSyncThread(r: Runnable): Thread = Thread(r, "keel-sync").apply { isDaemon = true }

    override fun cursor(source: String): String? = syncPrefs.getString("cursor:$source", null)

    override fun setCursor(source: String, key: String?) {
        syncPrefs.edit().putString("cursor:$source", key).apply()
    }

    /**
     * The records of [source] whose version is new, and a delete for each id it no longer has; [recs] become its
     * cursor. A source's records carry the source's name as their kind.
     */
    private fun changes(source: String, recs: List<SyncRec>): List<SyncRec> {
        val last = Snap.decode(cursor(source))
        val now = System.currentTimeMillis()
        setCursor(source, Snap.of(recs).encode())
        return last.changed(recs) + last.gone(recs).map {
            SyncRec(source, it, SyncKeys.tombstoneVersion(now), now, JsonObject(emptyMap()), op = "delete")
        }
    }

    /** Runs every source; one that fails keeps no cursor and is tried again on the next run. */
    private fun backfill(force: Boolean) {
        val g = gen
        sources.forEach { (name, source) ->
            runCatching(source).onSuccess { recs -> changes(name, recs).forEach { putRecord(g, it) } }
        }
        flush(force)
    }

    /**
     * One upload pass when sync is on and the token is known. Events left over are tried again when the backoff
     * ends, or at once when the pass stopped at [MAX_BATCHES].
     */
    private fun flush(force: Boolean) {
        if (!enabled || !hasToken()) return
        val left = runBlocking { uploader.flush(force, MAX_BATCHES) }.queued
        if (left > 0 && retry == null) {
            val wait = (counters.readCounter("nextAttemptAt") - System.currentTimeMillis()).coerceAtLeast(0L)
            retry = executor.schedule({ retry = null; flush(false) }, wait, TimeUnit.MILLISECONDS)
        }
    }
}
