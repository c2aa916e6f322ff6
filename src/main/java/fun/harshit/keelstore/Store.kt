/*
 * Holds the app-wide catalogue and install state as Compose snapshot state, so screens recompose
 * when it changes, and drives fetching, installing and bulk updates. The catalogue comes from a
 * cached fetcher that can show the last saved body and revalidates with an ETag; an apps.json in
 * filesDir is a startup fallback. Rows pair each entry with the installed package version to
 * choose a StoreState. Bulk updates drain a persisted queue under a mutex and prune
 * already-satisfied items each round. Pinned ids and the queue are read once by loadState, which
 * queue and pin methods call first, and are written back through setPinned and saveQueue.
 */
package `fun`.harshit.keelstore

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.events.CachedFetcher
import core.Connectivity
import app.events.EventCache
import app.events.FetchFailure
import app.events.FetchResult
import app.events.FetchedBody
import app.events.Fetcher
import app.events.NotModified
import app.events.SwrState
import `fun`.harshit.keelstore.sync.StoreIngest
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

// Store core: catalogue, install state per app, pinned apps and the persisted update queue.
object Store {
    /**
     * Built lazily once and shared by the catalogue fetcher and the size lookups in ensureSize.
     */
    val http: OkHttpClient by lazy(::defaultStore)

    /** Builds [http] on first use. */
    @JvmStatic
    fun defaultStore(): OkHttpClient = run {
        // Allows 20 s to connect and 60 s to read each response.
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    }

    /**
     * Backed by Compose state, so composables reading these recompose on change; setters are
     * private, so only Store writes them.
     */
    var catalog by mutableStateOf<List<AppEntry>>(emptyList()); private set
    var loaded by mutableStateOf(false); private set
    var loading by mutableStateOf(false); private set
    var loadError by mutableStateOf<String?>(null); private set
    /**
     * True only after a failed refresh while a catalogue is still on screen.
     */
    var offline by mutableStateOf(false); private set
    /**
     * Timestamp in milliseconds of the shown catalogue: the cache save time or the apps.json
     * modification time.
     */
    var catalogAt by mutableStateOf(0L); private set

    /**
     * rows() reads this counter, so bump() makes row lists recompute even when the catalogue
     * itself has not changed.
     */
    var tick by mutableIntStateOf(0); private set
    /**
     * busy is keyed by app id; sizes maps a release URL to its byte count.
     */
    val busy = mutableStateMapOf<String, Busy>()
    val sizes = mutableStateMapOf<String, Long>()
    /**
     * A concurrent set, because cancel() may add ids from the UI thread while work on other
     * threads reads the set.
     */
    val cancelFlags: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // Running install jobs per app id.
    private val jobs = ConcurrentHashMap<String, Job>()

    // App-scoped coroutine scope for install/queue work, not tied to any one screen's lifecycle.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Built lazily because it needs StoreEnv.app's filesDir, which must be available before first
     * access.
     */
    private val repo: CachedFetcher<List<AppEntry>> by lazy(::defaultState)

    /** Builds [repo] on first use. */
    @JvmStatic
    @JvmName("defaultState")
    internal fun defaultState(): CachedFetcher<List<AppEntry>> = run {
        // Cache entries live under filesDir/swr; the lambda turns a fetched body into entries.
        CachedFetcher(EventCache(File(StoreEnv.app.filesDir, "swr")),
            PublicFetcher(http), { payload ->
                Catalog.parse(payload).also {
                    // Throws IllegalArgumentException on an empty list, so an empty catalogue
                    // counts as a parse failure; loadCache then treats such a cached body as
                    // unusable.
                    require(it.isNotEmpty()) { "empty catalogue" }
                }
            })
    }

    /**
     * Ids in this set are left out of Update all and background installs.
     */
    var pinned by mutableStateOf<Set<String>>(emptySet()); private set
    var queue by mutableStateOf<List<QItem>>(emptyList()); private set
    // One bulk update runs at a time.
    private val queueGate = Mutex()
    /**
     * Progress of the running bulk update for the UI; null while no queue runs.
     */
    var batch by mutableStateOf<Batch?>(null)
    private var stateLoaded = false

    /**
     * Loads persisted state at most once per process; the Store monitor makes concurrent callers
     * wait, then return on the flag.
     */
    private fun loadState() = synchronized(Store) {
        if (stateLoaded) return@synchronized
        stateLoaded = true
        // Stored as one comma-joined string; blank pieces are dropped, so a missing value gives
        // null, then "", then [""], then an empty set.
        pinned = (StoreEnv.store.str("pinned") ?: "").split(',').filter { it.isNotBlank() }.toSet()
        queue = UpdateQueue.fromJson(StoreEnv.store.str("queue"))
    }

    fun setPinned(appId: String, on: Boolean) {
        // loadState runs first so the change is not made to an empty set that would then overwrite
        // the stored list.
        loadState(); pinned = if (on) pinned + appId else pinned - appId
        StoreEnv.store.put("pinned", pinned.joinToString(","))
        // Bumps so rows pick up the new pinned flag.
        bump()
    }

    /**
     * The only write path for the queue, keeping the state and its stored JSON in step.
     */
    private fun saveQueue(q: List<QItem>) {
        queue = q
        StoreEnv.store.put("queue", UpdateQueue.toJson(q))
    }

    /**
     * Case-insensitive substring match; matching installed packages are kept out of visible()
     * unless showAll is set.
     */
    private fun hiddenPkg(p: String) = p.contains("secureexam", true) || p.contains("capture", true)

    /**
     * Any failure reading the network state counts as not metered.
     */
    private fun metered(ctx: Context) = try {
        ctx.getSystemService(ConnectivityManager::class.java).isActiveNetworkMetered
    } catch (e: Throwable) { false }

    /**
     * Loads the cached catalogue and persisted state without touching the network.
     */
    fun warm() {
        loadCache()
        loadState()
    }

    // Show the last cached catalogue before a network refresh runs.
    fun loadCache() {
        // Never replaces a catalogue already in memory, so calls after a refresh do nothing.
        if (catalog.isNotEmpty()) return
        val repo = repo
        val staleCache = repo.cache.readEntry(repo.key)
        // Reads the fetcher's cache entry directly, so no network call happens here; a body that
        // fails to parse gives null and falls through to apps.json.
        val state = if (staleCache != null) {
            val parsed = try {
                repo.parse(staleCache.body)
            } catch (e: Throwable) {
                null
            }
            if (parsed != null) {
                val age = repo.clock() - staleCache.savedAt
                val fresh = age in 0L..repo.maxAgeMs
                SwrState(parsed, staleCache.savedAt, false, !fresh, null)
            } else {
                null
            }
        } else {
            null
        }
        val cachedList = state?.payload
        if (cachedList != null) {
            catalog = cachedList
            catalogAt = state.cachedAtMillis
            loaded = true
            return
        }
        // Used only when the fetcher cache is missing or unparseable, and only if the file parses
        // to a non-empty list.
        val file = File(StoreEnv.app.filesDir, "apps.json")
        if (!file.exists()) return
        val cached = runCatching { Catalog.parse(file.readText()) }.getOrNull()
        if (cached?.isEmpty() == false) {
            catalog = cached
            catalogAt = file.lastModified()
            loaded = true
        }
    }

    /** [refresh] given at most [timeout] ms; false when the time runs out first. */
    suspend fun refresh(timeout: Long): Boolean = withTimeoutOrNull(timeout) { refresh() } ?: false

    /**
     * Returns true only when a fetch finished without error.
     */
    suspend fun refresh(force: Boolean = false, maxAgeMs: Long = 2000L): Boolean {
        // Shows any cached list first, on the IO dispatcher, before the network call.
        withContext(Dispatchers.IO) { loadCache() }
        // Skips the call when a load is already running, or when it is not forced, something is
        // loaded and the last successful fetch was under maxAgeMs ago. With the default of 2000, a
        // call 1500 ms after a success returns false. lastFetch moves only on success, so failures
        // never throttle a retry.
        if (loading || (!force && System.currentTimeMillis() - lastFetch < maxAgeMs && loaded)) {
            return false
        }
        // Set before the fetch so overlapping calls hit the check above and return false; finally
        // clears it on every exit, including cancellation.
        loading = true
        return try {
                // A result can carry a payload and an error together; any payload is applied, and
                // the error alone decides the return value.
                val result = repo.load(force)
                result.payload?.let {
                    catalog = it
                    catalogAt = result.cachedAtMillis
                }
                loaded = true
                val error = result.error
                if (error == null) {
                    loadError = null
                    offline = false
                    lastFetch = System.currentTimeMillis()
                    StoreIngest.inventorySoon()
                    true
                } else {
                    loadError = friendlyError(error)
                    // Marks old data still on screen; with nothing loaded it stays false and only
                    // loadError shows.
                    offline = catalog.isNotEmpty()
                    false
                }
            } catch (error: CancellationException) {
                // Rethrown so a timeout from the refresh(timeout) overload or a scope cancellation
                // is not recorded as a load error.
                throw error
            } catch (error: Exception) {
                // Other exceptions are reported like a result error, and loaded is set so the UI
                // leaves its loading state.
                loadError = friendlyError(error.message); offline = catalog.isNotEmpty(); loaded = true; false
            } finally { loading = false }
    }

    // Apps the user may manage: catalogue entries visible for this phone plus installed family
    // apps that the catalogue does not list.
    fun visible(ctx: Context): List<AppEntry> {
        val showAll = StoreEnv.showAll
        val installed = Family.installed(ctx)
        // Insertion order keeps catalogue entries first, then installed extras; catalogue entries
        // are keyed by id, extras by package name.
        val seen = LinkedHashMap<String, AppEntry>()
        Catalog.visible(catalog, installed.map { it.pkg }.toSet(), showAll)
            .forEach { seen[it.id] = it }
        // An installed app becomes an extra only if its package is neither among the visible
        // entries nor anywhere in the full catalogue, so an entry Catalog.visible filtered out
        // does not return as an extra.
        val catalogPkgs = seen.values.mapNotNull { it.pkg }.toSet()
        val advertisedCatalogPkgs = catalog.mapNotNull { it.pkg }.toSet()
        installed.filter { it.pkg !in catalogPkgs && it.pkg !in advertisedCatalogPkgs && (showAll || !hiddenPkg(it.pkg)) }.forEach {
            // Extras are built from the package name and label and carry inCatalogue = false.
            seen[it.pkg] = AppEntry(it.pkg, it.label, it.pkg, it.pkg, 0, null, inCatalogue = false)
        }
        return seen.values.toList()
    }

    fun rowFor(ctx: Context, entry: AppEntry): StoreRow {
        val pkg = entry.pkg
        var name: String? = null
        var code = 0L
        // For this app itself, the version comes from these constants, not PackageManager.
        if (entry.self) {
            // This app's own version name and code.
            name = "0.4.2"
            code = 12L
        } else if (pkg != null) {
            // getPackageInfo throws for a package that is not installed; runCatching then leaves
            // name null, which means not installed.
            runCatching {
                val pi = ctx.packageManager.getPackageInfo(pkg, 0)
                name = pi.versionName ?: "?"
                // longVersionCode exists from API 28; older releases only have the int
                // versionCode.
                code = if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode else pi.versionCode.toLong()
            }
        }
        val latest = entry.latest
        // Example: installed code 12, latest 15, SDK at or above minSdk gives UPDATE; the same
        // with SDK below minSdk gives INSTALLED; not installed with a release but SDK too low
        // gives UNAVAILABLE.
        val state = when {
            pkg == null -> StoreState.UNAVAILABLE
            name == null -> if (latest != null && Build.VERSION.SDK_INT >= entry.minSdk) StoreState.NOT_INSTALLED else StoreState.UNAVAILABLE
            latest != null && latest.versionCode > code && Build.VERSION.SDK_INT >= entry.minSdk -> StoreState.UPDATE
            else -> StoreState.INSTALLED
        }
        return StoreRow(entry, name, code, state, pinned.contains(entry.id))
    }

    /**
     * Reading tick registers a state read, so bump() recomputes callers.
     */
    fun rows(ctx: Context): List<StoreRow> { tick; return visible(ctx).map { rowFor(ctx, it) } }

    /**
     * Match order: canonical id, exact package, exact name, then substring either way, e.g. "open
     * notes" matches an app whose id is "notes".
     */
    fun find(ctx: Context, q: String?): AppEntry? {
        val needle = q?.trim()?.lowercase(Locale.ROOT).orEmpty(); if (needle.isEmpty()) return null
        val apps = visible(ctx)
        val canonical = Catalog.canonicalId(needle)
        return apps.firstOrNull { it.id == canonical } ?: apps.firstOrNull { it.pkg?.lowercase() == needle }
            ?: apps.firstOrNull { it.name.lowercase() == needle }
            ?: apps.firstOrNull { val n = it.name.lowercase(); n.contains(needle) || needle.contains(it.id) }
    }

    fun bump() {
        tick++
        StoreIngest.inventorySoon()
    }

    /**
     * Prefers a measured size, then the release's own size. Examples: 2_450_000 bytes gives "2.5
     * MB"; 800 gives "1 KB" because the KB value is floored at 1; 999_999 gives "999 KB".
     */
    fun sizeText(rel: Release?): String? {
        if (rel == null) return null
        val b = sizes[rel.url] ?: rel.size.takeIf { it > 0 } ?: return null
        return if (b >= 1_000_000) String.format("%.1f MB", b / 1_000_000.0)
        else String.format("%d KB", maxOf(1L, b / 1000))
    }

    fun openInstallSettings(ctx: Context) {
        runCatching {
            // Opens the unknown-sources settings screen for this package; NEW_TASK lets it start
            // from a non-activity context, and failures are ignored.
            ctx.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${ctx.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    // Best-effort download size lookup, remembered in preferences once known.
    suspend fun ensureSize(rel: Release?) {
        // Lookup order: memory, the release's size, preferences, then a HEAD request.
        if (rel == null || sizes[rel.url] != null) return
        if (rel.size > 0) { sizes[rel.url] = rel.size; return }
        val stored = runCatching { StoreEnv.store.prefs.getLong("size:${rel.url}", 0L) }.getOrDefault(0L)
        if (stored > 0) { sizes[rel.url] = stored; return }
        // Offline skips the request; the size stays unknown and a later call tries again.
        if (!Connectivity.online.value) return
        val len = withContext(Dispatchers.IO) {
            runCatching {
                // A non-success response, a missing or non-numeric Content-Length, or any
                // exception gives 0, which is not stored.
                http.newCall(Request.Builder().url(rel.url).head().build()).execute().use { resp ->
                    if (resp.isSuccessful) resp.header("Content-Length")?.toLongOrNull() ?: 0L else 0L
                }
            }.getOrElse { 0L }
        }
        if (len > 0) {
            sizes[rel.url] = len
            // Stored under "size:<url>" so later launches skip the HEAD request.
            StoreEnv.store.prefs.edit().putLong("size:${rel.url}", len).apply()
        }
    }

    fun canInstallUnknown(ctx: Context) =
        ctx.packageManager.canRequestPackageInstalls()

    /**
     * Install one app version through [Installer]. Used by manual taps (interactive) and by the
     * background check / "Update all" (non-interactive).
     */
    suspend fun install(
        entry: AppEntry,
        release: Release? = entry.latest,
        interactive: Boolean = true,
        silentOnly: Boolean = false,
    ): InstallResult = Installer.install(entry, release, interactive, silentOnly)

    /**
     * Run a bulk update. One queue at a time; guarded by [queueGate] so overlapping triggers (pull to
     * refresh, background worker, "Update all", a retry) cannot all install at once.
     */
    suspend fun runQueue(ctx: Context, interactive: Boolean = true, silentOnly: Boolean = false): String {
        // Loads state first so the loop works on the persisted queue.
        loadState()
        // tryLock fails at once if another run holds the gate; the caller gets this message
        // instead of waiting.
        if (!queueGate.tryLock()) return "Updates are already running."
        val lines = ArrayList<String>()
        try {
            // The batch total is max(totalBefore, finished + 1), so it never falls below the
            // current position, e.g. totalBefore 2 and finished 2 shows 3.
            val totalBefore = UpdateQueue.waiting(queue)
            var finished = 0
            while (true) {
                // Prune against real per-package installed versionCodes: anything a manual install,
                // sideload or uninstall already satisfied is dropped before we run it.
                val installed = withContext(Dispatchers.IO) {
                    // Installed versionCodes keyed by package, or id when there is none,
                    // recomputed each round because the last install changed them.
                    rows(ctx).filter { it.installed }.associate { (it.app.pkg ?: it.app.id) to it.installedCode }
                }
                saveQueue(UpdateQueue.prune(queue, installed, pinned))
                val item = UpdateQueue.next(queue) ?: break
                // Stops without marking anything failed, so the items stay waiting.
                if ((!Connectivity.online.value)) {
                    lines += "Offline: ${UpdateQueue.waiting(queue)} update(s) stay queued and continue when the connection is back."
                    break
                }
                val entry = withContext(Dispatchers.IO) {
                    // Checks the catalogue first, then visible(), which also holds installed
                    // extras.
                    catalog.firstOrNull { it.id == item.id } ?: visible(ctx).firstOrNull { it.id == item.id }
                }
                // An item whose app is gone is marked done so it does not block the queue.
                if (entry == null) { saveQueue(UpdateQueue.done(queue, item.key)); continue }
                // Uses the queued versionCode's release if still listed, else the latest.
                val release = entry.releases.firstOrNull { it.versionCode == item.versionCode } ?: entry.latest
                batch = Batch(finished, maxOf(totalBefore, finished + 1), entry.name)
                val result = install(entry, release, interactive, silentOnly)
                lines += "${entry.name}: ${result.message}"
                // On success the item is done; a permission need, pending or cancelled result
                // stops the run with the item still queued; any other failure marks it failed and
                // moves on.
                if (result.ok) { saveQueue(UpdateQueue.done(queue, item.key)); finished++ }
                else if (result.needsPermission || result.pending || result.cancelled) break
                else saveQueue(UpdateQueue.failed(queue, item.key, result.message))
            }
        } finally {
            // Clears progress and releases the gate even when an install throws or the coroutine
            // is cancelled.
            batch = null
            queueGate.unlock()
        }
        // Blank only when nothing was attempted.
        return lines.joinToString("\n").ifBlank { "Everything is up to date." }
    }

    fun retryFailed() {
        loadState()
        saveQueue(UpdateQueue.retryAll(queue))
    }

    fun clearQueue() {
        loadState()
        saveQueue(emptyList())
    }


    fun cancel(appId: String) {
        // Only apps with an entry in busy are flagged; a cancel for an idle app is ignored.
        if (busy.containsKey(appId)) cancelFlags += appId
    }

    // Runs work on the store's own scope, independent of the calling screen.
    fun launch(block: suspend () -> Unit) {
        // SupervisorJob keeps one failing block from cancelling the others.
        scope.launch { block() }
    }

    // Non-suspend variant so a tap can start an install on a scope that outlives the calling
    // screen's composition (so backing out does not cancel the update). Tracked by app id.
    fun launchInstall(entry: AppEntry, block: suspend () -> Unit) {
        // A second tap while that app's job is active is ignored.
        val running = jobs[entry.id]
        if (running != null && running.isActive) return
        jobs[entry.id] = scope.launch {
            try {
                block()
            } finally {
                // Frees the slot on completion, failure or cancellation.
                jobs.remove(entry.id)
            }
        }
    }

    fun open(ctx: Context, entry: AppEntry): String {
        val pkg = entry.pkg ?: return "${entry.name} has no package id in the catalogue."
        if (entry.self) return "That is this app."
        val intent = ctx.packageManager.getLaunchIntentForPackage(pkg)
        // Without a launch intent, tells an installed app that has no launcher screen apart from
        // one that is not installed.
        if (intent == null) return if (rowFor(ctx, entry).installed) "${entry.name} has no screen to open." else "${entry.name} is not installed."
        return runCatching {
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            "Opened ${entry.name}."
        }.getOrElse { "Could not open ${entry.name}." }
    }

    // Open Android's standard uninstall dialog for a catalogue app. We never auto-remove anything.
    fun uninstall(ctx: Context, entry: AppEntry): String {
        val pkg = entry.pkg ?: return "${entry.name} has no package id in the catalogue."
        if (entry.self) return "Keel Store cannot uninstall itself from here."
        if (!rowFor(ctx, entry).installed) return "${entry.name} is not installed."
        // Recorded before the dialog opens, whether or not the user confirms.
        StoreIngest.uninstallAsked(entry)
        return runCatching {
            ctx.startActivity(
                Intent(Intent.ACTION_DELETE, Uri.parse("package:$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            "Asked Android to uninstall ${entry.name}. Confirm the dialog on the phone."
        }.getOrDefault("Could not open the uninstall dialog.")
    }

    // The rows the bulk path acts on, with pinned entries dropped by UpdatePolicy.
    fun updatable(ctx: Context): List<StoreRow> =
        UpdatePolicy.eligible(rows(ctx), pinned)

    suspend fun updateAll(ctx: Context, interactive: Boolean = true): String {
        loadState()
        val todo = withContext(Dispatchers.IO) { updatable(ctx) }
        // Returns early only when nothing needs updating and nothing is waiting.
        if (todo.isEmpty() && UpdateQueue.waiting(queue) == 0) return "Everything is up to date."
        // retryAll puts failed items back before the new rows are enqueued, so one run covers
        // both.
        saveQueue(UpdateQueue.enqueue(UpdateQueue.retryAll(queue), UpdatePolicy.toQItems(todo)))
        return runQueue(ctx, interactive)
    }

    suspend fun backgroundCheck(ctx: Context) {
        loadState()
        // Stops when the network policy disallows it, such as wifiOnly on a metered network.
        if (!UpdatePolicy.networkOk(StoreEnv.wifiOnly, metered(ctx))) return
        // Continues only after a successful forced refresh.
        if (!refresh(force = true)) return
        // Snapshot taken before any install; the notification below requires updates to have
        // existed at the start.
        val all = withContext(Dispatchers.IO) { rows(ctx).filter { it.state == StoreState.UPDATE && !it.pinned } }
        // Auto-update only when the user opted in AND Shizuku is actually ready, so it can never
        // pop unexpected dialogs.
        val auto = StoreEnv.autoUpdate && Shizuku.ready(ctx)
        // Drains any leftover queue silently first.
        if (auto && UpdateQueue.waiting(queue) > 0) runQueue(ctx, interactive = false, silentOnly = true) // result deliberately not notified
        // Rows are recomputed AFTER the queue run, so only what still needs an update is left.
        val todo = withContext(Dispatchers.IO) { rows(ctx).filter { it.state == StoreState.UPDATE && !it.pinned } }
        if (todo.isEmpty()) return
        val remaining = if (auto) {
            val updated = ArrayList<String>()
            val left = ArrayList<StoreRow>()
            for (row in todo) {
                // This app is never installed here, so it always stays in the remaining list.
                if (row.app.self) { left += row; continue }
                // Silent, non-interactive installs; failures join the remaining list.
                val result = install(row.app, row.app.latest, interactive = false, silentOnly = true)
                if (result.ok) updated += row.app.name else left += row
            }
            if (updated.isNotEmpty() && StoreEnv.notify) Notes.postUpdated(ctx, updated)
            left
        } else todo
        // Notify only when the user wants it, and never re-announce an unchanged remaining set.
        if (all.isNotEmpty() && remaining.isNotEmpty() && StoreEnv.notify) {
            // Signature of "id:versionCode" pairs in row order, e.g. "notes:15,maps:7"; an
            // unchanged set returns without posting.
            val sig = remaining.joinToString(",") { "${it.app.id}:${it.app.latest?.versionCode}" }
            if (StoreEnv.store.str("notified") == sig) return
            Notes.postAvailable(ctx, remaining.map { it.app.name })
            StoreEnv.store.put("notified", sig)
        }
    }

    /**
     * Time of the last successful refresh; starting at 0 means the first refresh is never
     * throttled.
     */
    private var lastFetch = 0L
    /**
     * Messages starting "The app catalogue", as PublicFetcher builds for a bad HTTP status, pass
     * through; anything else becomes a generic message naming catalogBase's host.
     */
    fun friendlyError(raw: String?) =
        if (raw != null && raw.startsWith("The app catalogue")) raw else "Couldn't reach ${Uri.parse(StoreEnv.catalogBase).host}. Check the connection and pull to refresh."

    fun describe(ctx: Context): String {
        val rs = rows(ctx)
        val updates = rs.count { it.state == StoreState.UPDATE }
        val sb = StringBuilder("Keel Store ($updates update(s) available). Shizuku silent installs: ${if (Shizuku.ready(ctx)) "ready" else "off"}.\n")
        for (r in rs) {
            val status = when (r.state) {
                StoreState.NOT_INSTALLED -> "not installed"
                StoreState.INSTALLED -> "installed, up to date"
                StoreState.UPDATE -> if (r.pinned) "update available (pinned, skipped by Update all)" else "update available"
                // Tells apart a missing package id, an installed app absent from the catalogue,
                // and no compatible release.
                StoreState.UNAVAILABLE -> if (r.app.pkg == null) "no package id" else if (!r.app.inCatalogue && !r.app.self) "installed, not in the catalogue" else "no compatible release"
            }
            sb.appendLine("• ${r.app.id} | ${r.app.name}${if (r.app.self) " (this app)" else ""} | " +
                "${r.installedName?.let { "installed $it (${r.installedCode})" } ?: "not installed"} | latest ${r.app.latest?.let { "${it.version} (${it.versionCode})" } ?: "none"} | $status")
        }
        // trim drops the newline appendLine leaves after the last row.
        return sb.toString().trim()
    }

    // Fetches the public catalogue, honouring the cached ETag.
    class PublicFetcher(private val http: OkHttpClient) : Fetcher {
        /**
         * The key is not used; every call requests Catalog.URL.
         */
        override suspend fun fetch(key: String, etag: String?): FetchResult = withContext(Dispatchers.IO) {
            try {
                val builder = Request.Builder().url(Catalog.URL)
                // With an ETag the server may answer 304, returned as NotModified.
                if (etag != null) builder.header("If-None-Match", etag)
                http.newCall(builder.build()).execute().use { response ->
                    when {
                        response.code == 304 -> NotModified
                        // A missing body becomes an empty string.
                        response.isSuccessful -> FetchedBody(response.body?.string() ?: "", response.header("ETag"))
                        else -> FetchFailure(IOException("The app catalogue is not available (${response.code})."))
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown; any other exception, such as an I/O error, is returned
                // as FetchFailure rather than thrown.
                throw e
            } catch (e: Exception) {
                FetchFailure(e)
            }
        }
    }
}
