/*
 * Exposes the store as named tools that a suite dispatcher runs with JSON arguments, each
 * returning a plain-text reply. A call enters through run, which hands the tool list, the name and
 * the raw argument string to SuiteRegistry.dispatch. Most handlers wrap their work in text, which
 * first refreshes the catalogue on the IO dispatcher and, when the catalogue is empty, returns the
 * load error instead of running the body. Tools that target one app resolve their id or name
 * argument through pick. Settings and catalogue state live in Store and StoreEnv; this object
 * holds no mutable state of its own.
 */
package `fun`.harshit.keelstore

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject

object StoreTools {

    /**
     * A getter rather than a stored value, so StoreEnv.app is read on each use, not once when the
     * object is created.
     */
    private val ctx: Context get() = StoreEnv.app

    /**
     * Each entry gives the tool name, the text the caller sees, a label of read, write or
     * sensitive, any parameters, and a handler that receives the parsed argument object.
     */
    val tools = listOf<SuiteTool>(
        tool("store_summary", "Short status: installed apps, available apps, updates waiting. Read-only.", "read") { summary() },
        tool("store_list", "Every app of the family with installed and latest versions and its state. Read-only.", "read") { listApps(it) },
        tool("store_installed", "Apps installed on the phone with their versions. Read-only.", "read") { installedApps(it) },
        tool("store_available", "Family apps that are not installed yet and can be. Read-only.", "read") { availableApps(it) },
        tool("store_updates", "Apps with a newer version available. Read-only.", "read") { listUpdates(it) },
        tool("store_app", "Details of one app: description, installed and latest version, size, minimum Android. Read-only.", "read",
            p("id", "string", "App id or name", true)) { describeApp(it) },
        tool("store_changelog", "Release notes of an app, newest first. Read-only.", "read",
            p("id", "string", "App id or name", true),
            p("count", "integer", "How many releases, default 3")) { changelogOf(it) },
        tool("store_refresh", "Fetch the app catalogue again now.", "write") { refreshCatalog(it) },
        tool("store_install", "Install an app that is not installed yet.", "sensitive",
            p("id", "string", "App id or name", true)) { installAppTool(it) },
        tool("store_update", "Update one installed app to its latest version.", "sensitive",
            p("id", "string", "App id or name", true)) { updateAppTool(it) },
        tool("store_update_all", "Update every app that has a newer version.", "sensitive") { updateAll(it) },
        tool("store_queue", "The persisted update queue (what Update all still has to do). Read-only.", "read") { queueStatus(it) },
        tool("store_pin", "Pin an app (Update all and automatic updates skip it) or unpin it.", "write",
            p("id", "string", "App id or name", true),
            p("pinned", "boolean", "true to pin, false to unpin", true)) { pinTool(it) },
        tool("store_uninstall", "Uninstall an app from the phone.", "sensitive",
            p("id", "string", "App id or name", true)) { uninstallTool(it) },
        tool("store_open", "Open an installed app.", "write",
            p("id", "string", "App id or name", true)) { openApp(it) },
        tool("store_settings", "Store settings: auto-update, notifications, show all apps, install permission. Read-only.", "read") { settingsStatus(it) },
        tool("store_set_setting", "Change a store setting: notify (update notifications) or show_all (list non-family apps).", "write",
            p("key", "string", "notify or show_all", true),
            p("value", "boolean", "true or false", true)) { setSetting(it) },
        tool("store_set_auto_update", "Turn automatic background updates on or off (installs software without asking).", "sensitive",
            p("enabled", "boolean", "true or false", true)) { setAutoUpdate(it) },
    )

    fun run(name: String, args: String): String = SuiteRegistry.dispatch(tools, name, args)

    /**
     * Goes through text, so an empty catalogue yields the load error instead of the counts.
     */
    @JvmStatic
    fun summary(): String = text(::buildSummary)

    /** The body of [summary]. */
    @JvmStatic
    fun buildSummary(): String = run {
        // The three counts are computed independently. With rows A (installed, current), B
        // (installed, state UPDATE) and C (NOT_INSTALLED), the line reads "2 apps installed, 1
        // available to install, 1 update(s): B".
        val rows = Store.rows(ctx)
        val updates = rows.filter { it.state == StoreState.UPDATE }
        val installed = rows.count { it.installed }
        val available = rows.count { it.state == StoreState.NOT_INSTALLED }
        buildString {
            append("$installed apps installed, $available available to install, ${updates.size} update(s)")
            if (updates.isNotEmpty()) append(": ").append(updates.joinToString { it.app.name })
            append(". Auto-update ").append(if (StoreEnv.autoUpdate) "on" else "off")
            // Shizuku readiness is checked live on every call, not cached.
            append(", silent installs ").append(if (Shizuku.ready(ctx)) "ready" else "off")
            append(".")
        }
    }

    @JvmStatic fun listApps(args: JsonObject): String = text(::describeStore)

    /** The body of [listApps]. */
    @JvmStatic fun describeStore(): String = Store.describe(ctx)

    @JvmStatic fun installedApps(args: JsonObject): String = text(::installedList)

    /** The body of [installedApps]. */
    @JvmStatic fun installedList(): String = run {
        // Only rows whose installed flag is set; updates are marked per row by formatUpdatableRow.
        val rows = Store.rows(ctx).filter { it.installed }
        val lines = rows.joinToString("\n") { formatUpdatableRow(it) }
        // An empty filter result joins to an empty string, which isBlank catches.
        if (lines.isBlank()) "No family apps installed." else lines
    }

    @JvmStatic fun availableApps(args: JsonObject): String = text(::availableAppsList)

    /** The body of [availableApps]. */
    @JvmStatic fun availableAppsList(): String = run {
        // Selects on the state, not the installed flag.
        val rows = Store.rows(ctx).filter { it.state == StoreState.NOT_INSTALLED }
        val lines = rows.joinToString("\n") { formatAvailableRow(it) }
        if (lines.isBlank()) "Everything is installed." else lines
    }

    @JvmStatic fun listUpdates(args: JsonObject): String = text(::updatableList)

    /** The body of [listUpdates]. */
    @JvmStatic fun updatableList(): String = run {
        // Uses Store.updatable directly instead of filtering Store.rows.
        val lines = Store.updatable(ctx).joinToString("\n") { versionLine(it) }
        if (lines.isBlank()) "Everything is up to date." else lines
    }

    @JvmStatic fun describeApp(args: JsonObject): String = text {
        // pick returns exactly one non-null value, so err is present whenever app is null and the
        // error text becomes the reply.
        val (app, err) = pick(args); app ?: return@text err!!
        val row = Store.rowFor(ctx, app)
        buildString {
            append("${app.name} (${app.id}, ${app.pkg ?: "no package id"})\n")
            // The description is cut to its first 300 characters, and publishedAt keeps only its
            // first ten.
            append(app.description.take(300)).append('\n')
            append("Installed: ${row.installedName ?: "no"}; ")
            append("latest: ${app.latest?.let { "${it.version} (${it.publishedAt.take(10)})" } ?: "none"}; ")
            append("minimum Android SDK ${app.minSdk}; ${Store.sizeText(app.latest) ?: "size unknown"}; ")
            append("state ${row.state.name.lowercase()}.")
        }
    }

    @JvmStatic fun changelogOf(args: JsonObject): String = text {
        val (app, err) = pick(args); app ?: return@text err!!
        val releases = app.releases
        // A missing count means 3. Any value is clamped to 1..10, so 0 gives one release and 50
        // gives ten, taken from the front of app.releases.
        val count = args.argI("count") ?: 3
        val lines = releases.take(count.coerceIn(1, 10)).joinToString("\n\n") { r ->
            formatRelease(r)
        }
        if (lines.isBlank()) "No releases are published for ${app.name}." else lines
    }

    @JvmStatic fun refreshCatalog(args: JsonObject): String {
        // Forces a refresh and blocks the calling thread until it ends. It skips text, so it
        // reports an empty catalogue itself, preferring Store.loadError.
        runBlocking(Dispatchers.IO) { Store.refresh(force = true) }
        return if (Store.catalog.isEmpty()) Store.loadError ?: "The app catalogue is empty."
        else "Catalogue refreshed: ${Store.catalog.size} apps${if (Store.offline) " (offline copy)" else ""}."
    }

    /**
     * Install and update share one path; only the tool name passed here changes the checks.
     */
    @JvmStatic fun installAppTool(args: JsonObject): String = installTool(args, "store_install")
    @JvmStatic fun updateAppTool(args: JsonObject): String = installTool(args, "store_update")
    private fun installTool(args: JsonObject, tool: String): String = text {
        val (app, err) = pick(args); app ?: return@text err!!
        val row = Store.rowFor(ctx, app)
        // Only store_update rejects an app that is not installed. store_install on an installed
        // app with a waiting update goes on and installs the latest release.
        if (tool == "store_update" && !row.installed) return@text "${app.name} is not installed. Use store_install."
        // An installed app in any state other than UPDATE stops here, for both tools.
        if (row.installed && row.state != StoreState.UPDATE) return@text "${app.name} is already up to date (${row.installedName})."
        // Always installs app.latest, run on the IO dispatcher, and replies with the message of
        // the install result.
        runBlocking(Dispatchers.IO) { Store.install(app, app.latest, false).message }
    }

    /**
     * Refreshes with its own timeout and does not go through text, so it calls Store.updateAll
     * even when the catalogue stays empty.
     */
    @JvmStatic fun updateAll(args: JsonObject): String = runBlocking(Dispatchers.IO) {
        Store.refresh(timeout = 60_000)
        Store.updateAll(ctx, interactive = false)
    }

    /**
     * Warms the store before reading the queue and does not refresh the catalogue. The reply is
     * the queue summary followed by one line per item, since each formatted item starts with a
     * newline.
     */
    @JvmStatic fun queueStatus(args: JsonObject): String { Store.warm(); return "${UpdateQueue.summary(Store.queue)}${Store.queue.joinToString("") { q -> formatQueueItem(q) }}" }

    @JvmStatic fun uninstallTool(args: JsonObject): String = text {
        val (app, err) = pick(args); app ?: return@text err!!
        Store.uninstall(ctx, app)
    }

    @JvmStatic fun openApp(args: JsonObject): String = text {
        val (app, err) = pick(args); app ?: return@text err!!
        Store.open(ctx, app)
    }

    /**
     * Reads settings straight from StoreEnv and Store without refreshing the catalogue.
     */
    @JvmStatic fun settingsStatus(args: JsonObject): String =
        "auto_update=${StoreEnv.autoUpdate}, notify=${StoreEnv.notify}, show_all=${StoreEnv.showAll}, install_permission=${Store.canInstallUnknown(ctx)}, silent_installs=${Shizuku.ready(ctx)}"

    @JvmStatic fun setSetting(args: JsonObject): String {
        // The value is checked before the key, so a bad value is reported even when the key is
        // unknown.
        val value = args.argB("value") ?: return "value must be true or false."
        // Lowercased, so "Notify" matches. A missing key falls to the else branch.
        val key = args.argS("key")?.lowercase()
        // Changing show_all also calls Store.bump. Auto-update is left to its own sensitive tool.
        return when (key) {
            "notify" -> { StoreEnv.notify = value; "notify is $value." }
            "show_all" -> { StoreEnv.showAll = value; Store.bump(); "show_all is $value." }
            else -> "Settings: notify, show_all (use store_set_auto_update for auto_update)."
        }
    }

    @JvmStatic fun setAutoUpdate(args: JsonObject): String {
        // A missing or non-boolean value leaves the setting unchanged.
        val enabled = args.argB("enabled") ?: return "enabled must be true or false."
        StoreEnv.autoUpdate = enabled
        return "Auto-update is ${if (enabled) "on" else "off"}."
    }

    @JvmStatic fun pinTool(args: JsonObject): String = text {
        val (app, err) = pick(args); app ?: return@text err!!
        // Checked after the app lookup, so an unknown app is reported first.
        val pinned = args.argB("pinned") ?: return@text "pinned must be true or false."
        Store.setPinned(app.id, pinned)
        "${app.name} is ${if (pinned) "pinned" else "no longer pinned"}."
    }

    /**
     * Missing versions print as "-". An app that is not installed, with latest 1.3, reads "… | -
     * -> 1.3".
     */
    @JvmStatic fun versionLine(row: StoreRow): String =
        "\u2022 ${row.app.id} | ${row.app.name} | ${row.installedName ?: "-"} -> ${row.app.latest?.version ?: "-"}"

    /** An installed app's line, marked when an update waits. */
    @JvmStatic
    fun formatUpdatableRow(row: StoreRow): String = versionLine(row) + if (row.state == StoreState.UPDATE) " (update)" else ""

    /** A line of an app not installed yet: id, name, latest version and the start of its description. */
    @JvmStatic
    fun formatAvailableRow(row: StoreRow): String =
        "\u2022 ${row.app.id} | ${row.app.name} | ${row.app.latest?.version ?: "-"} | ${row.app.description.take(100)}"

    /** A waiting queue item on its own line, with the error of a failed one. */
    @JvmStatic
    fun formatQueueItem(q: QItem): String = "\n\u2022 ${q.name} ${q.version}${if (q.failed) " (failed: ${q.error})" else ""}"

    /** A release and its notes, cut to 600 chars. */
    @JvmStatic
    fun formatRelease(r: Release): String = "${r.version} (${r.publishedAt.take(10)}):\n${r.notes.ifBlank { "No notes." }.take(600)}"

    /** The message a tool gives when the catalogue is empty, as it is. */
    @JvmStatic
    fun passThrough(s: String): String = s

    // Find the app a tool argument names; on failure the second value says why.
    private fun pick(args: JsonObject): Pair<AppEntry?, String?> {
        // The id key wins over name; either one is accepted.
        val q = args.argS("id") ?: args.argS("name") ?: return null to "Give the app id (see store_list)."
        // On no match, the second value tells the caller to use store_list.
        val entry = Store.find(ctx, q) ?: return null to "No app \"$q\" in Keel Store. Use store_list."
        return entry to null
    }

    // Refreshes the catalogue, then runs block, or empty with the reason when the catalogue has no apps.
    private fun <T> catalog(empty: (String) -> T, block: () -> T): T = runBlocking(Dispatchers.IO) {
        // Not forced, unlike store_refresh, and bounded by a 60-second timeout. The empty check
        // runs after the refresh returns.
        Store.refresh(timeout = 60_000)
        if (Store.catalog.isEmpty()) empty(Store.loadError ?: "The app catalogue is empty.") else block()
    }

    /**
     * Passes the reason through unchanged as the tool's reply.
     */
    private fun text(block: () -> String): String = catalog({ it }, block)
}
