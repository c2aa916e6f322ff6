/*
 * Draws the detail page for one store row and sends every user action out through the callbacks it
 * is given or through Store. Data comes in from the StoreRow (app, install state, installed code,
 * pinned flag) and from Store.busy. It feeds a header, then an action area that shows either
 * progress or buttons chosen by row.state, then info cards, a facts list and a collapsible version
 * history. The only local state is which history entry's notes are open, saved per app id. The
 * top-level functions after the composable repeat single button actions of the page as plain
 * functions.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.AppComponents
import app.ui.AppIcons
import app.ui.AppTheme
import app.ui.ButtonStyle
import app.ui.Dimens as Dimensions
import app.ui.IconPack
import app.ui.Spacing
import app.ui.Button
import app.ui.Card
import app.ui.Chip
import app.ui.IconButton
import app.ui.KeyValueList
import app.ui.Page
import app.ui.ReleaseRow
import app.ui.Section
import app.ui.Switch
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Catalog
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreMath
import `fun`.harshit.keelstore.StoreRow
import `fun`.harshit.keelstore.StoreState

/** One app's page: what it is, install and roll-back, each past build to
 *  expand and read the notes of, and the facts (installed, available, when
 *  it was last updated, download size, needs Android). */
@Composable
fun AppDetail(
    row: StoreRow,
    anyBusy: Boolean,
    needsPermission: Boolean,
    online: Boolean,
    onInstall: (AppEntry, Release) -> Unit,
    onRollback: (AppEntry, Release) -> Unit,
    onOpen: (AppEntry) -> Unit,
    onUninstall: (AppEntry) -> Unit,
) {
    // Read during composition because the share and settings lambdas run later, outside
    // composition, where LocalContext can't be read.
    val ctx = LocalContext.current
    val app = row.app
    // The newest published build, or null when the app has none; most of the page checks it before
    // use.
    val rel = app.latest
    val url = rel?.url

    // Keyed on the newest build's url, so Store.ensureSize runs when the page first composes and
    // again only when that url changes, not on every recomposition.
    LaunchedEffect(url) { Store.ensureSize(rel) }

    // A non-null entry means an operation for this app is in flight; it swaps the action buttons
    // for BusyBar.
    val busy = Store.busy[app.id]
    // Only an installed app can roll back: previousBelow is asked for a build under the installed
    // version code, and the result is null when there is none.
    val rollback = if (row.installed) app.previousBelow(row.installedCode) else null
    // Which past build's notes are open. Kept per app, so switching to
    // another app shuts them again.
    var notesFor by rememberSaveable(app.id) { mutableStateOf<Long?>(null) }

    AppComponents.Page(Modifier.fillMaxSize(), 0.dp) {
        // Padding comes after verticalScroll, so it sits inside the scrolled content, and the
        // bottom gap scrolls into view with the last item.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Spacing.large)
                .padding(bottom = AppTheme.current.spacing.screenBottom),
            verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        ) {
            // Header: install ring, name, badge and package.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.large),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Gets the row and the current busy entry, which may be null.
                InstallRing(row, busy, size = Dimensions.ring)
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(Spacing.tiny),
                ) {
                    // Name, badge and package share the leftover width through weight(1f), which
                    // keeps the share button at the far end.
                    Text(
                        text = app.name,
                        style = AppTheme.current.type.title,
                    )
                    UpdateBadge(row)
                    // Falls back to the app id when no package name is known.
                    Text(
                        text = app.pkg ?: app.id,
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.small,
                    )
                }

                // Share a link to this app.
                if (!app.placeholder) {
                    // Uses the icon pack's Share icon when it has one, otherwise the Material
                    // rounded one; the same fallback is used for Delete below.
                    AppComponents.IconButton(
                        onClick = { shareApp(ctx, app) },
                        icon = IconPack.find("Share") ?: Icons.Rounded.Share,
                        contentDescription = "Share a link to ${app.name}",
                    )
                }
            }

            // Anything in flight takes the place of the actions.
            if (busy != null) {
                BusyBar(busy)
                // Cancel is offered only when the label is exactly "Downloading"; any other busy
                // label shows the bar alone.
                if (busy.label == "Downloading") {
                    AppComponents.Button(
                        text = "Cancel download",
                        onClick = { Store.cancel(app.id) },
                        modifier = Modifier.fillMaxWidth(),
                        style = ButtonStyle.Tonal,
                    )
                }
            } else {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Picks the main action from row.state. NOT_INSTALLED gives Install. UPDATE
                    // gives an Update button next to Open. Every other state gives only Open, and
                    // only when the app is installed.
                    when (row.state) {
                        StoreState.NOT_INSTALLED -> {
                            // Disabled while anyBusy is set or while offline; the click assumes
                            // rel is present for this state.
                            AppComponents.Button(
                                text = "Install",
                                onClick = { onInstall(app, rel!!) },
                                modifier = Modifier.weight(1f),
                                enabled = !anyBusy && online,
                                icon = AppIcons.download(),
                            )
                        }
                        StoreState.UPDATE -> {
                            AppComponents.Button(
                                text = "Update to ${rel?.version}",
                                onClick = { onInstall(app, rel!!) },
                                modifier = Modifier.weight(1f),
                                enabled = !anyBusy && online,
                                icon = AppIcons.download(),
                            )
                            // Open sits beside Update without weight, so Update takes the rest of
                            // the row.
                            if (!app.self) {
                                AppComponents.Button(
                                    text = "Open",
                                    onClick = { onOpen(app) },
                                    style = ButtonStyle.Tonal,
                                )
                            }
                        }
                        else -> {
                            // The else branch covers every state besides the two above, so the
                            // installed check keeps Open off for apps that aren't on the device.
                            if (!app.self && row.installed) {
                                AppComponents.Button(
                                    text = "Open",
                                    onClick = { onOpen(app) },
                                    modifier = Modifier.weight(1f),
                                    style = ButtonStyle.Tonal,
                                )
                            }
                        }
                    }
                    // The store never offers to uninstall itself.
                    if (row.installed && !app.self) {
                        AppComponents.IconButton(
                            onClick = { onUninstall(app) },
                            icon = IconPack.find("Delete") ?: Icons.Rounded.Delete,
                            contentDescription = "Uninstall ${app.name}",
                        )
                    }
                }

                // The offline note appears only in the two states where a download would be
                // offered.
                if (!online && (row.state == StoreState.NOT_INSTALLED || row.state == StoreState.UPDATE)) {
                    Text(
                        text = "Offline: downloads wait for a connection. The list above is the saved one.",
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.small,
                    )
                }
                // Needs a lower build from previousBelow, and is never shown for the store itself.
                if (rollback != null && !app.self) {
                    AppComponents.Button(
                        text = "Roll back to ${rollback.version}",
                        onClick = { onRollback(app, rollback) },
                        modifier = Modifier.fillMaxWidth(),
                        style = ButtonStyle.Tonal,
                        enabled = !anyBusy && online,
                    )
                }
            }

            // A placeholder entry gets a note in place of real build data.
            if (app.placeholder) {
                AppComponents.Card {
                    Text(
                        text = "This is the built-in list. Connect once and pull to refresh to load the builds of ${app.name}.",
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.small,
                    )
                }
            }

            // Shown whenever the caller reports that installs aren't yet allowed, whatever the
            // app's state.
            if (needsPermission) {
                AppComponents.Card {
                    Text(
                        text = "Allow installs",
                        style = AppTheme.current.type.label,
                    )
                    Text(
                        text = "Turn on Install unknown apps for Keel Store, or start Shizuku for silent installs.",
                        modifier = Modifier.padding(top = Spacing.tiny),
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.small,
                    )
                    AppComponents.Button(
                        text = "Open the setting",
                        onClick = { Store.openInstallSettings(ctx) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = Spacing.small),
                        style = ButtonStyle.Tonal,
                    )
                }
            }

            // Pin the newest version. Only installed apps can be pinned, and
            // never the store itself.
            if (row.installed && !app.self) {
                // Checked comes from row.pinned, not from local state, so the switch flips only
                // once the caller supplies a row with the new value after Store.setPinned.
                AppComponents.Switch(
                    label = "Don't update this app",
                    checked = row.pinned,
                    onCheckedChange = { Store.setPinned(app.id, it) },
                    null,
                    description = "Update all and automatic updates skip it. You can still update it by hand here.",
                    true,
                )
            }

            // Facts.
            AppComponents.KeyValueList(
                buildList {
                    // For example "1.4 · code 14" when installed, or "No" when installedName is
                    // null.
                    add("Installed" to (row.installedName?.let { "$it · code ${row.installedCode}" } ?: "No"))
                    // Reads "None published" when there is no newest build.
                    add("Available" to (rel?.let { "${it.version} · code ${it.versionCode}" } ?: "None published"))
                    // Blank timestamps add no row. Otherwise the first ten characters are shown,
                    // with agoText's relative text in parentheses, or nothing in them when agoText
                    // returns null.
                    rel?.publishedAt?.takeIf { it.isNotBlank() }?.let {
                        add(
                            "Last updated" to
                                (it.take(10) + " (" + (StoreMath.agoText(it, System.currentTimeMillis()) ?: "") + ")")
                        )
                    }
                    // The Download row appears only when Store.sizeText returns text for this
                    // build.
                    Store.sizeText(rel)?.let { add("Download" to it) }
                    // A minSdk of zero or less adds no row.
                    if (app.minSdk > 0) {
                        add("Needs Android" to "API ${app.minSdk}+")
                    }
                },
                null,
                false,
            )

            // A blank description skips the About section entirely.
            val about = Catalog.describe(app)
            if (about.isNotBlank()) {
                AppComponents.Section("About") {
                    Text(
                        text = about,
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.body,
                    )
                }
            }

            // Notes for the newest build only; notes for older builds appear in the history below.
            if (rel != null && rel.notes.isNotBlank()) {
                AppComponents.Section("What's new in ${rel.version}") {
                    Text(
                        text = rel.notes,
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.body,
                    )
                }
            }

            // Every build on record, each with its own notes and its own
            // install button. Shown for apps in the catalogue or with a
            // published build.
            val history = app.releases
            // The state helper requires the app to be in the catalogue or to have a newest build;
            // an empty release list also hides the section.
            if (state(row) && history.isNotEmpty()) {
                AppComponents.Section(
                    title = "Version history",
                    subtitle = "Tap a build to read its notes. Install an older build if the newest one misbehaves.",
                    collapsible = true,
                    initiallyOpen = false,
                ) {
                    // Each build gets a row, and its notes are added under it when that build is
                    // the one selected in notesFor.
                    history.forEach { r ->
                        val inst = row.installed && r.versionCode == row.installedCode
                        // Marks the build whose version code equals the newest build's, for
                        // example "2.1  ·  latest".
                        val title = r.version +
                            if (rel != null && r.versionCode == rel.versionCode) "  ·  latest" else ""
                        // Joins the date prefix and up to 80 characters of the first notes line,
                        // dropping blank parts. If both are blank, it becomes "Build 17" for
                        // version code 17.
                        val sub = listOf(
                            r.publishedAt.take(10),
                            r.notes.lines().firstOrNull().orEmpty().take(80),
                        ).filter { it.isNotBlank() }
                            .joinToString("  ·  ")
                            .ifBlank { "Build ${r.versionCode}" }
                        AppComponents.ReleaseRow(
                            title = title,
                            subtitle = sub,
                            trailing = {
                                when {
                                    // The installed build gets a chip and no button.
                                    inst -> AppComponents.Chip(
                                        text = "Installed",
                                        color = AppTheme.current.positive,
                                    )
                                    // The store never rolls itself back.
                                    app.self && row.installed && r.versionCode < row.installedCode -> Unit
                                    else -> {
                                        // The label depends on whether the build is below the
                                        // installed code. The click chooses onRollback for any
                                        // installed app and onInstall otherwise, without looking
                                        // at the version code.
                                        val older = row.installed && r.versionCode < row.installedCode
                                        AppComponents.Button(
                                            text = if (older) "Roll back" else "Install",
                                            onClick = { if (row.installed) onRollback(app, r) else onInstall(app, r) },
                                            style = ButtonStyle.Tonal,
                                            enabled = !anyBusy && online,
                                        )
                                    }
                                }
                            },
                            onToggle = { notesFor = if (notesFor == r.versionCode) null else r.versionCode },
                        )
                        // Only the build whose code equals notesFor shows its notes, so at most
                        // one is open at a time.
                        if (notesFor == r.versionCode) {
                            // A build with blank notes still shows a line, so opening it never
                            // looks like nothing happened.
                            Text(
                                text = r.notes.ifBlank { "No notes were published for this build." },
                                modifier = Modifier
                                    .padding(horizontal = Spacing.medium, vertical = Spacing.tiny)
                                    .fillMaxWidth(),
                                color = AppTheme.current.muted,
                                style = AppTheme.current.type.small,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * True when the app is in the catalogue or has a newest build; it decides whether the version
 * history is drawn.
 */
private fun state(row: StoreRow): Boolean {
    return row.app.inCatalogue || row.app.latest != null
}

/** Open Android's share sheet with a keelstore:// link to this app. */
private fun shareApp(ctx: Context, app: AppEntry) {
    // runCatching swallows any exception from building or starting the chooser, so a failed share
    // leaves the page unchanged.
    runCatching {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Install ${app.name} from Keel Store: keelstore://app/${app.id}")
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ctx is not an Activity context.
        ctx.startActivity(
            Intent.createChooser(send, "Share ${app.name}").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** AppDetail's `notesFor` initializer: no build's notes open. */
fun initialDetailState(): MutableState<Long?> = mutableStateOf(null)

/** AppDetail's Cancel download button: cancels [app]'s download. */
fun cancelDownload(app: AppEntry): Any = Store.cancel(app.id)

/** AppDetail's Allow installs card, its Open the setting button. */
fun openInstallSettingsFromDetail(ctx: Context): Any = Store.openInstallSettings(ctx)

/** AppDetail's Open button when an update is available: hands [app] to [onOpen]. */
fun dispatchEntryFirst(onOpen: (AppEntry) -> Unit, app: AppEntry): Any = onOpen(app)

/** AppDetail's Open button for an installed app with no update: hands [app] to [onOpen]. */
fun dispatchEntrySecond(onOpen: (AppEntry) -> Unit, app: AppEntry): Any = onOpen(app)

/** AppDetail's Uninstall icon button: hands [app] to [onUninstall]. */
fun dispatchEntryThird(onUninstall: (AppEntry) -> Unit, app: AppEntry): Any = onUninstall(app)

/** AppDetail's Install button for an app not yet installed: hands [app] and its latest build to [onInstall]. */
fun dispatchReleaseFirst(onInstall: (AppEntry, Release) -> Unit, app: AppEntry, rel: Release?): Any = onInstall(app, rel!!)

/** AppDetail's Update to button: hands [app] and its latest build to [onInstall]. */
fun dispatchReleaseSecond(onInstall: (AppEntry, Release) -> Unit, app: AppEntry, rel: Release?): Any = onInstall(app, rel!!)

/** AppDetail's Roll back to button: hands [app] and the build below the installed one to [onRollback]. */
fun dispatchReleaseThird(onRollback: (AppEntry, Release) -> Unit, app: AppEntry, rollback: Release): Any = onRollback(app, rollback)

/** AppDetail's Share icon button: opens the share sheet with a link to [app]. */
fun shareFromDetail(ctx: Context, app: AppEntry): Any {
    // Returns Unit explicitly so the function fits its declared Any result.
    shareApp(ctx, app)
    return Unit
}

/** A Version history row's `onToggle` in AppDetail: opens build [r]'s notes, or shuts them when open. */
fun toggleNotes(r: Release, notesFor: MutableState<Long?>): Any {
    // The same toggle as the history row's onToggle. With notesFor at 17, tapping build 17 clears
    // it to null, and tapping build 18 sets it to 18.
    notesFor.value = if (notesFor.value == r.versionCode) null else r.versionCode
    // Unit is returned so the function matches its declared Any type.
    return Unit
}

/** AppDetail's Don't update this app switch: pins [app] when [on], unpins it otherwise. */
fun setPinnedFromDetail(app: AppEntry, on: Boolean): Any = Store.setPinned(app.id, on)
