package `fun`.harshit.keelstore

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import core.Connectivity
import java.util.concurrent.TimeUnit

/**
 * The process environment: the application context, the key-value [store] over SharedPreferences and the
 * persisted settings. [init] runs once per process; later calls (an Activity, a worker) change nothing.
 */
object StoreEnv {
    /** The catalogue's address when no setting gives another; releases and downloads live under it too. */
    const val DEFAULT_CATALOG_BASE = "https://apps.keelstore.example/"

    lateinit var app: Application
        private set

    /** Built by [init] from [app]. */
    lateinit var store: KV
        private set

    /**
     * Also, once per process: records crashes, follows the network, schedules the background update check and
     * clears stale downloads off the main thread.
     */
    fun init(ctx: Context) {
        // One Application a process on a device; a host that makes a new one (Robolectric) gets a fresh start.
        if (::app.isInitialized && app === ctx.applicationContext) return
        app = ctx.applicationContext as Application
        store = defaultEnv()
        CrashGuard.install(app)
        Connectivity.start(app)
        WorkManager.getInstance(app).enqueueUniquePeriodicWork("update-check", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UpdateWorker>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build())
        Thread { runCatching { Installer.cleanupStale(app) } }.start()
    }

    @JvmStatic
    fun defaultEnv(): KV = KV(app.getSharedPreferences("keelstore", Context.MODE_PRIVATE))

    /** Where `apps.json` is fetched from, relative release URLs resolve and downloads are allowed: ends in "/". */
    var catalogBase: String
        get() = store.str("catalog_base") ?: DEFAULT_CATALOG_BASE
        set(v) = store.put("catalog_base", if (v.endsWith("/")) v else "$v/")

    var autoUpdate: Boolean
        get() = store.bool("auto_update", false)
        set(v) = store.put("auto_update", v)

    var notify: Boolean
        get() = store.bool("notify", true)
        set(v) = store.put("notify", v)

    var showAll: Boolean
        get() = store.bool("show_all", false)
        set(v) = store.put("show_all", v)

    var wifiOnly: Boolean
        get() = store.bool("wifi_only", false)
        set(v) = store.put("wifi_only", v)

    /** String and boolean values by key. */
    class KV(val prefs: SharedPreferences) {
        fun str(key: String): String? = prefs.getString(key, null)
        fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
        fun bool(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
        fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }
}
