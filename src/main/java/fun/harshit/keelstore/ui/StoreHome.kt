package `fun`.harshit.keelstore.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import core.Connectivity.online as networkOnline
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Catalog
import `fun`.harshit.keelstore.Nav
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.Shizuku
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreEnv
import `fun`.harshit.keelstore.StoreMath
import `fun`.harshit.keelstore.StoreRow
import `fun`.harshit.keelstore.StoreState
import `fun`.harshit.keelstore.UpdateQueue
import app.ui.ButtonStyle
import kit.ContentMaxWidth
import kit.Flight
import kit.FlightEasing
import kit.FlightHost
import kit.KeelButton
import kit.KeelDialog
import kit.KeelIcons
import kit.KeelProgress
import kit.KeelSpace
import kit.LastUpdated
import kit.Lift
import kit.LocalSnack
import kit.QueueBanner
import kit.RollingNumber
import kit.SurfaceElement
import kit.Trip
import kit.currentScreen
import kit.depth
import kit.glow
import kit.keelTheme
import kit.lifted
import components.SnackHost
import kit.softInk
import kit.strongInk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
internal fun Hero(
    rows: List<StoreRow>,
    updates: List<StoreRow>,
    authed: Boolean,
    online: Boolean,
    onUpdateAll: () -> Unit,
    onOpenInstalled: (AppEntry) -> Unit,
    onOpenDetail: (String) -> Unit,
) {
    val batch = Store.batch
    val queue = Store.queue
    // Every queued item not counted as waiting is treated as failed: a queue of 5 with 3 waiting
    // gives failed = 2.
    val pending = UpdateQueue.waiting(queue)
    val failed = queue.size - pending
    // The featured app and the "To install" count use the same test, so a featured app exists
    // exactly when toInstall is above zero.
    val featured = rows.firstOrNull {
        it.state == StoreState.NOT_INSTALLED && it.app.latest != null
    }
    val installedCount = rows.count { it.installed }
    val toInstall = rows.count {
        it.state == StoreState.NOT_INSTALLED && it.app.latest != null
    }

    val surface = Modifier.fillMaxWidth().then(SurfaceElement(true, 4.0f, true))
    Column(
        verticalArrangement = Arrangement.spacedBy(KeelSpace.md),
        // A running batch gets the accent glow.
        modifier = (if (batch != null) surface.glow(keelTheme.accent) else surface)
            .lifted(Lift.Float, keelTheme.depth.card)
            .padding(KeelSpace.lg),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KeelSpace.lg),
        ) {
            Stat("Installed", installedCount.toDouble())
            Stat("Updates", updates.size.toDouble())
            Stat("To install", toInstall.toDouble())
        }
        if (batch != null) {
            // Shows the item in progress, counted from one and capped at the total: done 2 of 5
            // reads "Updating 3 of 5", and done 5 of 5 stays "5 of 5".
            Text(
                "Updating ${minOf(batch.done + 1, batch.total)} of ${batch.total}",
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                color = keelTheme.ink,
                style = keelTheme.type.headline,
            )
            Text(batch.current, color = keelTheme.muted, style = keelTheme.type.body)
            // Only the first busy entry's fraction feeds the overall bar; with nothing busy it is
            // null.
            val busy = Store.busy.values.firstOrNull()?.fraction
            val fraction = StoreMath.batchFraction(batch.done, batch.total, busy)
            KeelProgress(fraction)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "${StoreMath.percent(fraction)}% overall",
                    modifier = Modifier.weight(1f),
                    color = keelTheme.muted,
                    style = keelTheme.type.caption,
                )
                KeelButton(
                    "Cancel",
                    onClick = { Store.busy.keys.toList().forEach { Store.cancel(it) } },
                    style = ButtonStyle.Tonal,
                    description = "Cancel the running update",
                )
            }
        } else if (updates.isEmpty() && pending <= 0) {
            // Reached only with no visible updates and nothing waiting, so the queue here holds
            // only failed items.
            if (failed > 0) {
                Text(UpdateQueue.summary(queue), color = keelTheme.ink, style = keelTheme.type.headline)
                queue.firstOrNull { it.failed }?.let { item ->
                    Text(
                        "${item.name}: ${item.error}",
                        color = keelTheme.muted,
                        maxLines = 3,
                        style = keelTheme.type.caption,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(KeelSpace.md)) {
                    // Failed items are requeued before the update run is started.
                    KeelButton(
                        "Retry",
                        onClick = {
                            Store.retryFailed()
                            onUpdateAll()
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !authed && online,
                    )
                    KeelButton(
                        "Clear",
                        onClick = { Store.clearQueue() },
                        modifier = Modifier.weight(1f),
                        style = ButtonStyle.Tonal,
                    )
                }
            } else if (featured != null) {
                Text("Featured", color = softInk, style = keelTheme.type.label)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(KeelSpace.sm),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    StoreHomeAppIcon(featured.app)
                    Column(Modifier.weight(1f)) {
                        Text(featured.app.name, color = strongInk, style = keelTheme.type.headline)
                        val detail = Catalog.describe(featured.app)
                        Text(
                            detail.ifBlank { featured.app.id },
                            color = softInk,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = keelTheme.type.caption,
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(KeelSpace.md)) {
                    KeelButton(
                        "Install",
                        onClick = { onOpenInstalled(featured.app) },
                        modifier = Modifier.weight(1f),
                        enabled = !authed && online,
                        icon = KeelIcons.Install,
                    )
                    KeelButton(
                        "Details",
                        onClick = { onOpenDetail(featured.app.id) },
                        modifier = Modifier.weight(1f),
                        style = ButtonStyle.Tonal,
                    )
                }
            } else {
                Text("All up to date", color = strongInk, style = keelTheme.type.headline)
                Text(
                    "Every Keel app on this phone is on its latest build.",
                    color = softInk,
                    style = keelTheme.type.body,
                )
            }
        } else {
            // Waiting queue items can outnumber visible updates: 2 updates with 3 waiting shows "3
            // updates available".
            val total = maxOf(updates.size, pending)
            Text(
                "$total update${if (total == 1) "" else "s"} available",
                color = strongInk,
                style = keelTheme.type.headline,
            )
            Text(
                updates.map { it.app.name }.ifEmpty {
                    // With no visible updates this branch runs only because items are waiting, so
                    // their queued names are listed instead.
                    queue.filterNot { it.failed }.map { it.name }
                }.joinToString(", "),
                color = softInk,
                style = keelTheme.type.body,
            )
            KeelButton(
                if (pending > 0) "Resume updates ($total)" else "Update all ($total)",
                onClick = onUpdateAll,
                modifier = Modifier.fillMaxWidth().padding(top = KeelSpace.xs),
                enabled = !authed && online,
                icon = KeelIcons.Install,
            )
            if (failed > 0) {
                Text(UpdateQueue.summary(queue), color = softInk, style = keelTheme.type.caption)
                KeelButton(
                    "Retry failed",
                    onClick = {
                        Store.retryFailed()
                        onUpdateAll()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Tonal,
                    enabled = !authed && online,
                )
            }
        }
        val store = Store
        if (store.offline || !online) {
            // When the network is down, the load error is replaced by the reconnect note; online
            // with a stale store shows the load error, or nothing if it is null.
            val prefix = if (!online) {
                "Offline: showing the saved list. "
            } else {
                "Showing the saved list. "
            }
            Text(
                prefix + (if (online) store.loadError.orEmpty() else "Installs continue when the connection is back."),
                color = softInk,
                style = keelTheme.type.caption,
            )
        }
        QueueBanner(pending, online)
        // A catalogAt of 0 means no catalog time is recorded, and the timestamp is hidden.
        if (store.catalogAt > 0L) {
            LastUpdated(store.catalogAt, loading = store.loading)
        }
    }
}

@Composable
private fun Stat(label: String, value: Double) {
    Column(horizontalAlignment = Alignment.Start) {
        RollingNumber(value, style = keelTheme.type.number)
        Text(label, color = keelTheme.muted, style = keelTheme.type.label)
    }
}

@Composable
fun StoreHome() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snack = LocalSnack.current
    val flight = remember { Flight() }
    val settingsDelegate = rememberSaveable {
        mutableStateOf(false)
    }
    var settings by settingsDelegate
    val selIdDelegate = rememberSaveable { mutableStateOf<String?>(null) }
    var selId by selIdDelegate
    val queryDelegate = rememberSaveable { mutableStateOf("") }
    var query by queryDelegate
    val filterDelegate = rememberSaveable { mutableStateOf("all") }
    var filter by filterDelegate
    // The app whose tile shows its back face.
    val flippedIdDelegate = rememberSaveable { mutableStateOf<String?>(null) }
    var sheet by rememberSaveable { mutableStateOf<String?>(null) }
    // Plain remember: the permission flag and open dialogs are lost when the activity is
    // recreated, unlike the saveable state above.
    val needsPermissionDelegate = remember { mutableStateOf(false) }
    val entryDialogDelegate = remember { mutableStateOf<AppEntry?>(null) }
    var entryDialog by entryDialogDelegate
    val releaseDialogDelegate = remember { mutableStateOf<Pair<AppEntry, Release>?>(null) }
    var releaseDialog by releaseDialogDelegate
    val onlineDelegate = networkOnline.collectAsState()

    // The cache is read on the IO dispatcher before the refresh, so the saved list can show while
    // the refresh runs; the refresh is given a 30 000 ms age limit.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { Store.loadCache() }
        Store.refresh(maxAgeMs = 30_000L)
    }
    // On every resume, the Shizuku state is rechecked and the store is bumped and refreshed.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        Shizuku.refresh(context)
        Store.bump()
        scope.launch { Store.refresh() }
    }

    // Requests from outside the screen: "updates" or "app:<id>".
    val request = Nav.request
    LaunchedEffect(request) {
        when {
            request == "updates" -> {
                settings = false
                selId = null
                query = ""
                filter = "updates"
            }
            // An app request keeps the current filter and only clears the query and settings.
            request != null && request.startsWith("app:") -> {
                settings = false
                query = ""
                val id = request.removePrefix("app:")
                selId = id
            }
        }
        // The request is consumed so it is handled once; setting it to null reruns this effect,
        // which then matches nothing.
        if (request != null) Nav.request = null
    }

    // Back closes settings first, then an open sheet, then the selected app.
    BackHandler(settings || selId != null || sheet != null) {
        if (settings) {
            settings = false
        } else if (sheet != null) {
            sheet = null
        } else {
            selId = null
        }
    }

    val catalog = Store.catalog
    val tick = Store.tick
    val showAll = StoreEnv.showAll
    val pinned = Store.pinned
    val rowsDelegate = remember { mutableStateOf(emptyList<StoreRow>()) }
    var rows by rowsDelegate
    // Rows are rebuilt on the Default dispatcher whenever catalog, tick, showAll or pinned change;
    // until the first result, rows is empty.
    LaunchedEffect(catalog, tick, showAll, pinned) {
        rows = withContext(Dispatchers.Default) { Store.rows(context) }
    }
    // Pinned apps are left out of update counts and Update all, though the "updates" filter still
    // lists them.
    val updates = rows.filter { it.state == StoreState.UPDATE && !it.pinned }
    val busy = Store.busy.isNotEmpty() || Store.batch != null
    // Null while selId is not among the rows, for example before the first rows arrive.
    val selected = rows.firstOrNull { it.app.id == selId }
    val onOpen: (AppEntry) -> Unit = { app ->
        val message = Store.open(context, app)
        if (!message.startsWith("Opened")) {
            snack.show(message, null, null)
        }
    }
    val onUpdateAll: () -> Unit = {
        Store.launch { snack.show(Store.updateAll(context), null, null) }
    }

    FlightHost(flight, Modifier.fillMaxSize()) {
        StoreHomeContent(settingsDelegate, selected, selIdDelegate, scope, updates, queryDelegate, filterDelegate,
            busy, flight, flippedIdDelegate, snack, onOpen, onUpdateAll, rowsDelegate, needsPermissionDelegate,
            onlineDelegate, releaseDialogDelegate, entryDialogDelegate)()
    }
    entryDialog?.let { e ->
        KeelDialog(
            "Uninstall ${e.name}?",
            { entryDialog = null },
            "Uninstall",
            {
                // The dialog is closed before the uninstall starts, so it cannot be shown again
                // for the same entry.
                entryDialog = null
                snack.show(Store.uninstall(context, e), null, null)
            },
            null,
            "Android will ask you to confirm. The app's own data goes with it.",
            true,
            null,
        )
    }
    releaseDialog?.let { (entry, release) ->
        val row = rows.firstOrNull { it.app.id == entry.id }
        // A build older than the installed one is a rollback.
        val rollback = row != null && row.installed && release.versionCode < row.installedCode
        val name = entry.name
        KeelDialog(
            if (rollback) "Roll back $name?" else "Install $name ${release.version}?",
            { releaseDialog = null },
            if (rollback) "Roll back" else "Install",
            {
                releaseDialog = null
                runInstall(snack, flight, needsPermissionDelegate, entry, release)
            },
            null,
            if (rollback) {
                "This replaces version ${row?.installedName} with the older ${release.version}. " +
                    "The app keeps its data, but it may not understand data written by the newer build. " +
                    if (Shizuku.ready(context)) {
                        "Shizuku will do it silently."
                    } else {
                        "Android only allows this with Shizuku running; otherwise uninstall the app first (its data is deleted)."
                    }
            } else {
                "Version ${release.version} (build ${release.versionCode}) will be downloaded, checked and installed."
            },
            rollback,
            null,
        )
    }
}

/**
 * StoreHome's install run, which the list and detail panes start: installs [rel] of [app], shows
 * the result and flies the icon onto the "installed" chip. With no release there is nothing to run.
 */
internal fun runInstall(
    snack: SnackHost,
    flight: Flight,
    needsPermissionDelegate: MutableState<Boolean>,
    app: AppEntry,
    rel: Release?,
) {
    if (rel == null) return
    Store.launchInstall(app) {
        val result = Store.install(app, rel, true)
        // Overwritten by every install result, so a later install clears an earlier permission
        // prompt.
        needsPermissionDelegate.value = result.needsPermission
        snack.show(result.message, null, null)
        // The store's own app gets no icon flight.
        if (result.ok && !app.self) {
            // Fly the app icon onto the "installed" chip when both are on screen.
            val from = flight.anchors["icon:" + app.id]
            if (from != null) {
                val to = flight.anchors["chip:installed"]
                if (to != null) {
                    // nextId is incremented per trip so every trip gets its own id.
                    flight.trips.add(
                        Trip(flight.nextId++, from, to, 480, 0.35f, true, FlightEasing) { StoreHomeAppIcon(app) },
                    )
                }
            }
        }
    }
}

@Composable
internal fun StoreList(
    rows: List<StoreRow>,
    updates: List<StoreRow>,
    query: String,
    onQuery: (String) -> Unit,
    filter: String,
    onFilter: (String) -> Unit,
    updating: Boolean,
    needsPermission: Boolean,
    online: Boolean,
    flight: Flight,
    flippedId: String?,
    selId: String?,
    onFlip: (String) -> Unit,
    onSelect: (String) -> Unit,
    onInstall: (AppEntry) -> Unit,
    onOpen: (AppEntry) -> Unit,
    onUpdateAll: () -> Unit,
    onRefresh: () -> Unit,
) {
    val context = LocalContext.current
    val needle = query.trim().lowercase()
    // Filtering is recomputed only when rows, the trimmed lowercase query or the filter change.
    val shown = remember(rows, needle, filter) {
        rows.filter { row ->
            val matches = needle.isEmpty() ||
                row.app.name.lowercase().contains(needle) ||
                row.app.description.lowercase().contains(needle) ||
                row.app.id.contains(needle)
            matches && when (filter) {
                "installed" -> row.installed
                "new" -> !row.installed
                "updates" -> row.state == StoreState.UPDATE
                else -> true
            }
        }
    }
    // Centres the content on screens wider than the content width.
    val sidePad = ((currentScreen().width - ContentMaxWidth) / 2).coerceAtLeast(0.dp)
    // A pull always forces a refresh, with no age limit.
    PullRefresh({ onRefresh() }) {
        LazyColumn(
            Modifier.fillMaxSize().padding(horizontal = sidePad),
            verticalArrangement = Arrangement.spacedBy(KeelSpace.md),
        ) {
            item {
                StoreListSection(rows, updates, updating, online, needsPermission, context, onUpdateAll, onInstall, onSelect)
            }
            item { StoreSearchField(query, onQuery) }
            item {
                Row(
                    Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(KeelSpace.sm),
                ) {
                    StoreFilterChips(filter, onFilter, updates, flight)
                }
            }
            // Rows are keyed by app id, so ids must be unique: LazyColumn fails on duplicate keys.
            items(shown, key = { it.app.id }) { row ->
                AppTile(
                    row, row.app.id == flippedId, Store.busy[row.app.id], !updating, online, flight,
                    TileActions(
                        SelectAction(onSelect, row), CancelAction(row), InstallAction(onInstall, row),
                        OpenAction(onOpen, row), FlipAction(onFlip, row),
                    ),
                )
            }
            if (shown.isEmpty()) {
                item { EmptyStoreMessage(needle, query) }
            }
        }
    }
}

/** StoreHome's `settings` initializer: closed. */
fun createFirstState(): MutableState<Boolean> = mutableStateOf(false)

/** StoreHome's `selId` initializer: no app selected. */
fun createSecondState(): MutableState<String?> = mutableStateOf(null)

/** StoreHome's `query` initializer: an empty search. */
fun createThirdState(): MutableState<String> = mutableStateOf("")

/** StoreHome's `filter` initializer: all apps. */
fun createFourthState(): MutableState<String> = mutableStateOf("all")

/** StoreHome's `flippedId` initializer: no card flipped. */
fun createFifthState(): MutableState<String?> = mutableStateOf(null)

/** StoreHome's `sheet` initializer: no sheet open. */
fun createSixthState(): MutableState<String?> = mutableStateOf(null)

/** StoreHome's `needsPermission` initializer: no permission prompt. */
fun createSeventhState(): MutableState<Boolean> = mutableStateOf(false)

/** A tile's open action in StoreList, as [OpenAction]: hands the row's app to [onOpen]. */
fun dispatchRowPrimary(onOpen: (AppEntry) -> Unit, row: StoreRow): Any = onOpen(row.app)

/** A tile's details action in StoreList, as [SelectAction]: hands the row's app id to [onSelect]. */
fun dispatchRowSecondary(onSelect: (String) -> Unit, row: StoreRow): Any = onSelect(row.app.id)

/** Hero's Retry button: requeues the failed items, then runs [onUpdateAll]. */
fun invokePrimary(onUpdateAll: () -> Unit): Any {
    Store.retryFailed()
    onUpdateAll()
    return Unit
}

/** Hero's Retry failed button: requeues the failed items, then runs [onUpdateAll]. */
fun invokeSecondary(onUpdateAll: () -> Unit): Any {
    Store.retryFailed()
    onUpdateAll()
    return Unit
}

/** StoreList's `onSelect` (StoreListPane): selects [id] and turns any flipped card back. */
fun selectApp(selIdDelegate: MutableState<String?>, flippedIdDelegate: MutableState<String?>, id: String): Any {
    selIdDelegate.value = id
    flippedIdDelegate.value = null
    return Unit
}

/** StoreHome's `onOpen`: opens [app], with a message when it did not open. */
fun openFromHome(context: Context, snack: SnackHost, app: AppEntry): Any {
    val message = Store.open(context, app)
    if (!message.startsWith("Opened")) {
        snack.show(message, null, null)
    }
    return Unit
}

/** StoreList's install-permission notice, its Open the setting button (InstallSettingsNotice). */
fun openInstallSettingsFromList(ctx: Context): Any = Store.openInstallSettings(ctx)

/** The top bar's refresh item (StoreMenuItems): forces a store refresh in [scope]. */
fun launchInScope(scope: CoroutineScope): Any {
    scope.launch { forceRefreshStoreFromMenu() }
    return Unit
}

/** StoreList's `onRefresh` (StoreListPane): forces a store refresh in [scope]. */
fun launchFromScope(scope: CoroutineScope): Any {
    scope.launch { forceRefreshStore() }
    return Unit
}

/** StoreHome's BackHandler: closes settings first, then an open sheet, then the selected app. */
fun goBack(
    settingsDelegate: MutableState<Boolean>,
    sheetDelegate: MutableState<String?>,
    selIdDelegate: MutableState<String?>,
): Any {
    if (settingsDelegate.value) {
        settingsDelegate.value = false
    } else if (sheetDelegate.value != null) {
        sheetDelegate.value = null
    } else {
        selIdDelegate.value = null
    }
    return Unit
}

/** StoreHome's settings screen, its `onBack`: closes settings. */
fun closeSettings(settingsDelegate: MutableState<Boolean>): Any {
    settingsDelegate.value = false
    return Unit
}

/** StoreHome's top bar back arrow on a narrow screen: clears the selected app. */
fun clearSelection(selIdDelegate: MutableState<String?>): Any {
    selIdDelegate.value = null
    return Unit
}

/** The top bar's Settings item (StoreMenuItems): opens settings. */
fun openSettings(settingsOpen: MutableState<Boolean>): Any {
    settingsOpen.value = true
    return Unit
}

/** StoreHome's uninstall dialog, its dismiss: closes the dialog. */
fun applyHomeState(entryDialogDelegate: MutableState<AppEntry?>): Any {
    entryDialogDelegate.value = null
    return Unit
}

/** StoreHome's install or roll back dialog, its dismiss: closes the dialog. */
fun updateHomeState(releaseDialogDelegate: MutableState<Pair<AppEntry, Release>?>): Any {
    releaseDialogDelegate.value = null
    return Unit
}

/** StoreList's All filter chip (StoreFilterChips): hands "all" to [onFilter]. */
fun dispatchFirst(onFilter: (String) -> Unit): Any = onFilter("all")

/** StoreList's Updates filter chip (StoreFilterChips): hands "updates" to [onFilter]. */
fun dispatchSecond(onFilter: (String) -> Unit): Any = onFilter("updates")

/** StoreList's Installed filter chip (StoreFilterChips): hands "installed" to [onFilter]. */
fun dispatchThird(onFilter: (String) -> Unit): Any = onFilter("installed")

/** StoreList's Not installed filter chip (StoreFilterChips): hands "new" to [onFilter]. */
fun dispatchFourth(onFilter: (String) -> Unit): Any = onFilter("new")

/** StoreHome's ON_RESUME effect: re-checks Shizuku, bumps the store and refreshes it in [scope]. */
fun launchWithContext(context: Context, scope: CoroutineScope): Any {
    Shizuku.refresh(context)
    Store.bump()
    scope.launch { Store.refresh() }
    return Unit
}

/** StoreHome's `onUpdateAll`: runs Update all and shows its message. */
fun updateAllFromHome(context: Context, snack: SnackHost): Any {
    Store.launch { snack.show(Store.updateAll(context), null, null) }
    return Unit
}

/** StoreHome's uninstall dialog, its Uninstall button: closes the dialog, then uninstalls [app]. */
fun uninstallConfirmed(snack: SnackHost, context: Context, app: AppEntry, entryDialogDelegate: MutableState<AppEntry?>): Any {
    entryDialogDelegate.value = null
    snack.show(Store.uninstall(context, app), null, null)
    return Unit
}

/** StoreList's `onQuery` (StoreListPane): stores the search text. */
fun setQuery(queryDelegate: MutableState<String>, query: String): Any {
    queryDelegate.value = query
    return Unit
}

/** StoreList's `onFilter` (StoreListPane): stores the chosen filter. */
fun setFilter(filterDelegate: MutableState<String>, filter: String): Any {
    filterDelegate.value = filter
    return Unit
}

/** StoreList's `onFlip` (StoreListPane): flips the card of [id], or turns it back when it is already flipped. */
fun setFlipped(flippedIdDelegate: MutableState<String?>, id: String): Any {
    flippedIdDelegate.value = if (flippedIdDelegate.value == id) null else id
    return Unit
}

/** AppDetail's `onUninstall` (AppDetailPane): asks to confirm uninstalling [app]. */
fun confirmUninstall(confirmUninstallDelegate: MutableState<AppEntry?>, app: AppEntry): Any {
    confirmUninstallDelegate.value = app
    return Unit
}

/** A non-capturing lazy-list content block of StoreList's (the first of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentFirst(scope: LazyListScope): Any = Unit

/** A non-capturing lazy-list content block of StoreList's (the second of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentSecond(scope: LazyListScope): Any = Unit

/** A non-capturing lazy-list content block of StoreList's (the third of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentThird(scope: LazyListScope): Any = Unit

/** A non-capturing lazy-list content block of StoreList's (the fourth of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentFourth(scope: LazyListScope): Any = Unit

/** A non-capturing lazy-list content block of StoreList's (the fifth of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentFifth(scope: LazyListScope): Any = Unit

/** A non-capturing lazy-list content block of StoreList's (the sixth of six); StoreList as written has none, so it adds no item. */
@Suppress("UNUSED_PARAMETER")
fun scopeContentSixth(scope: LazyListScope): Any = Unit

/** StoreList's `items` key: a row is keyed by its app id. */
fun rowKey(row: StoreRow): Any = row.app.id

/** Hero's batch line, its `semantics` block: a polite live region, so progress is announced. */
fun announceBatchProgress(receiver: SemanticsPropertyReceiver): Any {
    receiver.liveRegion = LiveRegionMode.Polite
    return Unit
}
