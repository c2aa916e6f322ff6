package `fun`.harshit.keelstore.sync

import android.app.Application
import android.content.Context
import android.util.Log
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.InstallResult
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreEnv
import `fun`.harshit.keelstore.StoreRow
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Turns what happens in the store into sync records for [SyncEngine]: one per install attempt and one per
 * uninstall request, and the sources (installed family apps, waiting updates, the catalogue, the settings) whose
 * changes a debounced inventory queues.
 */
object StoreIngest {
    /** Bumps come in bursts (a refresh, an install, a resume); one inventory runs after this delay. */
    private const val INVENTORY_DELAY_MS = 3_000L

    private val scheduler = Executors.newSingleThreadScheduledExecutor(::newSyncThread)
    private val scheduled = AtomicBoolean(false)

    /** This phone's id in every event. */
    val deviceId: String by lazy(::identityId)

    /** Reads or makes [deviceId] on first use. */
    @JvmStatic
    fun identityId(): String = deviceId(StoreEnv.app)

    /** [deviceId], made and kept first if this phone has none yet. */
    @JvmStatic
    fun ensureIdentity(): String = deviceId

    /** Schedules an inventory unless one is already waiting; with sync off nothing is scheduled. */
    fun inventorySoon() {
        if (SyncEngine.enabled && scheduled.compareAndSet(false, true)) {
            scheduler.schedule(::runScheduledInventory, INVENTORY_DELAY_MS, TimeUnit.MILLISECONDS)
        }
    }

    fun install(app: AppEntry, rel: Release?, result: InstallResult) {
        val now = System.currentTimeMillis()
        SyncEngine.emit(record("install", "${app.id}:$now", buildJsonObject {
            put("app", app.id)
            put("pkg", app.pkg)
            put("versionName", rel?.version)
            put("versionCode", rel?.versionCode)
            put("ok", result.ok)
            put("message", result.message)
            put("needsPermission", result.needsPermission)
            put("pending", result.pending)
            put("cancelled", result.cancelled)
            put("at", now)
        }))
    }

    /** The user was shown Android's uninstall dialog; the inventory tells later whether the app went. */
    fun uninstallAsked(entry: AppEntry) {
        val now = System.currentTimeMillis()
        SyncEngine.emit(record("uninstall", "${entry.id}:$now", buildJsonObject {
            put("app", entry.id)
            put("pkg", entry.pkg)
            put("at", now)
        }))
    }

    /** Queues the settings if they changed. */
    fun settings() = SyncEngine.update("settings", settingsSources())

    @JvmStatic
    fun runScheduledInventory() {
        scheduled.set(false)
        safeInventory()
    }

    /** Runs the inventory; when the store cannot answer, it is logged and the next bump tries again. */
    @JvmStatic
    fun safeInventory() {
        try {
            SyncEngine.update("installed", installedSources())
            SyncEngine.update("updates", updateSources())
            SyncEngine.update("catalogue", catalogueSources())
        } catch (e: Exception) {
            Log.w("StoreIngest", "inventory skipped", e)
        }
    }

    @JvmStatic
    fun defaultSources(): Map<String, () -> List<SyncRec>> = mapOf(
        "installed" to ::installedSources,
        "updates" to ::updateSources,
        "catalogue" to ::catalogueSources,
        "settings" to ::settingsSources,
    )

    /** Family apps on this phone, with their installed version. */
    @JvmStatic
    fun installedSources(): List<SyncRec> = Store.rows(StoreEnv.app).filter { it.installed }.map { row ->
        record("installed", row.app.id, appJson(row) {
            put("versionName", row.installedName)
            put("versionCode", row.installedCode)
            put("pinned", row.pinned)
        })
    }

    /** Updates waiting for the update-all pass. */
    @JvmStatic
    fun updateSources(): List<SyncRec> = Store.updatable(StoreEnv.app).map { row ->
        record("updates", row.app.id, appJson(row) {
            put("installedCode", row.installedCode)
            put("versionName", row.app.latest?.version)
            put("versionCode", row.app.latest?.versionCode)
        })
    }

    /** The catalogue's apps and their latest releases. */
    @JvmStatic
    fun catalogueSources(): List<SyncRec> = Store.catalog.map { app ->
        record("catalogue", app.id, buildJsonObject {
            put("app", app.id)
            put("name", app.name)
            put("pkg", app.pkg)
            put("versionName", app.latest?.version)
            put("versionCode", app.latest?.versionCode)
            put("publishedAt", app.latest?.publishedAt)
        })
    }

    @JvmStatic
    fun settingsSources(): List<SyncRec> = listOf(record("settings", "store", buildJsonObject {
        put("autoUpdate", StoreEnv.autoUpdate)
        put("notify", StoreEnv.notify)
        put("showAll", StoreEnv.showAll)
        put("wifiOnly", StoreEnv.wifiOnly)
    }))

    /** Made once and kept in the sync settings. */
    @JvmStatic
    fun deviceId(app: Application): String {
        val prefs = app.getSharedPreferences("sync", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: createIdentity().also { prefs.edit().putString("device_id", it).apply() }
    }

    @JvmStatic
    fun createIdentity(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun newSyncThread(r: Runnable): Thread = Thread(r, "keel-inventory").apply { isDaemon = true }

    private fun appJson(row: StoreRow, more: JsonObjectBuilder.() -> Unit) = buildJsonObject {
        put("app", row.app.id)
        put("name", row.app.name)
        put("pkg", row.app.pkg)
        more()
    }

    /** A record whose version is its content's hash, so an unchanged record is not queued again. */
    private fun record(kind: String, id: String, payload: JsonObject) =
        SyncRec(kind, id, SyncKeys.contentVersion(payload.toString()), System.currentTimeMillis(), payload)
}
