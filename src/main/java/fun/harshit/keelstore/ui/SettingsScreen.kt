/*
 * Builds the Compose settings screen for the store app and writes each choice back to StoreEnv,
 * Store, Shizuku or CrashGuard as soon as the user makes it. SettingsScreen seeds local Compose
 * state from those objects once. It re-reads the Shizuku and install-unknown-apps state on every
 * resume, and calls StoreIngest.settings when it leaves the composition. Each checkbox handler
 * updates both the local state and the matching StoreEnv field, so the screen and the stored value
 * stay in step. The top-level functions below repeat single handlers of the screen as plain
 * functions, taking MutableState or a RequestHandler where the screen uses captured local
 * variables, and return Any.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.ui.ButtonStyle
import app.ui.Dimens as Dimensions
import app.ui.RequestHandler
import kit.LocalRequestHandler
import app.ui.ThemeHolder
import kit.paddedSection
import kit.showButtonComposable
import kit.showCheckboxRow
import kit.showColumn
import kit.showExpandableSection
import kit.showStoreBanner
import kit.showTitleBar
import `fun`.harshit.keelstore.CrashGuard
import `fun`.harshit.keelstore.Shizuku
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreEnv
import `fun`.harshit.keelstore.UpdateQueue
import `fun`.harshit.keelstore.sync.StoreIngest
import `fun`.harshit.keelstore.sync.SyncSettingsSection
import java.text.DateFormat
import java.util.Date

@Composable
fun SettingsScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // Hand the settings over to StoreIngest when the screen is left.
    DisposableEffect(Unit) {
        // Keyed on Unit, the effect is not restarted by recomposition, so StoreIngest.settings
        // runs once per visit, when SettingsScreen leaves the composition, after every toggle made
        // during that visit.
        onDispose { StoreIngest.settings() }
    }
    val ctx = LocalContext.current
    // All user messages on this screen go through this RequestHandler's show(text, null, null).
    val snack = LocalRequestHandler.current
    // Each toggle is seeded from StoreEnv only on first composition and remember keeps the local
    // copy after that, so the handlers below must write both the local state and StoreEnv or the
    // checkbox and the stored value drift apart.
    var auto by remember { mutableStateOf(StoreEnv.autoUpdate) }
    var notify by remember { mutableStateOf(StoreEnv.notify) }
    var showAll by remember { mutableStateOf(StoreEnv.showAll) }
    var wifiOnly by remember { mutableStateOf(StoreEnv.wifiOnly) }
    // A nullable (timestamp, text) pair from CrashGuard; null means the Last crash section is not
    // drawn at all.
    var crash by remember { mutableStateOf(CrashGuard.last(ctx)) }
    // Read fresh on every composition rather than remembered, so the list and summary show
    // Store.queue as it stood at the latest recomposition.
    val queue = Store.queue
    // Only a snapshot taken at first composition; the ON_RESUME effect overwrites it, for example
    // after the user comes back from the settings page opened by the Open the setting button.
    var unknownOk by remember { mutableStateOf(Store.canInstallUnknown(ctx)) }
    // Re-read the Shizuku and install-permission state whenever the screen resumes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        Shizuku.refresh(ctx)
        // Writing the state recomposes the install-unknown-apps text and shows or hides its
        // button.
        unknownOk = Store.canInstallUnknown(ctx)
    }
    val sh = Shizuku.state
    Column(modifier.fillMaxSize()) {
        showTitleBar(title = "Settings", onBack = onBack)
        // weight(1f) gives the scrolling area all the height left under the title bar, so the
        // title bar stays put while only this area scrolls.
        paddedSection(Modifier.weight(1f), 0.dp) {
            // verticalScroll comes before the paddings, so the horizontal and bottom padding sit
            // inside the scrolled content and the bottom gap scrolls into view at the end.
            Column(
                Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimensions.borderWidth)
                    .padding(bottom = ThemeHolder.current().spacing.screenBottom),
                verticalArrangement = Arrangement.spacedBy(Dimensions.sectionSpacing)
            ) {
                SyncSettingsSection()
                showExpandableSection(
                    title = "Silent installs",
                    description = "With Shizuku running, installs and updates need no confirmation."
                ) {
                    showColumn {
                        Text(
                            when (sh) {
                                Shizuku.State.READY ->
                                    "Shizuku is running and allowed. Installs are silent."
                                Shizuku.State.NOT_ALLOWED ->
                                    "Shizuku is running, but Keel Store is not allowed yet."
                                Shizuku.State.NOT_RUNNING ->
                                    "Shizuku is installed but not running. Open it and tap Start (Wireless debugging); it has to be started again after every reboot."
                                Shizuku.State.NOT_INSTALLED ->
                                    "Shizuku is not installed. Without it Android asks you to confirm each install."
                            },
                            color = ThemeHolder.current().muted,
                            style = ThemeHolder.current().type.body
                        )
                        // Only NOT_ALLOWED and NOT_RUNNING get a button; READY and NOT_INSTALLED
                        // fall to the empty else branch.
                        when (sh) {
                            Shizuku.State.NOT_ALLOWED ->
                                showButtonComposable(
                                    text = "Allow Shizuku access",
                                    onClick = {
                                        if (Shizuku.permanentlyDenied()) {
                                            // When Shizuku reports the permission as permanently
                                            // denied, no prompt is requested, so the user is
                                            // pointed at the Shizuku app instead.
                                            snack.show(
                                                "Allow Keel Store inside the Shizuku app (Authorized apps).",
                                                null, null
                                            )
                                        } else {
                                            // The result arrives later through the callback, so
                                            // the message is chosen there, after the click handler
                                            // has already returned.
                                            Shizuku.requestPermission { granted ->
                                                snack.show(
                                                    if (granted) "Shizuku access allowed."
                                                    else "Shizuku access was not allowed.",
                                                    null, null
                                                )
                                            }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth().padding(top = Dimensions.gap)
                                )
                            Shizuku.State.NOT_RUNNING ->
                                showButtonComposable(
                                    text = "Open Shizuku",
                                    onClick = {
                                        ctx.packageManager
                                            .getLaunchIntentForPackage("moe.shizuku.privileged.api")?.let {
                                                // getLaunchIntentForPackage returns null when that
                                                // package has no launcher entry, and then the click
                                                // does nothing; runCatching swallows any exception
                                                // from startActivity without a message.
                                                runCatching {
                                                    // FLAG_ACTIVITY_NEW_TASK is needed to start an
                                                    // activity from a Context that is not an Activity,
                                                    // and LocalContext may be either.
                                                    ctx.startActivity(
                                                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    )
                                                }
                                            }
                                    },
                                    modifier = Modifier.fillMaxWidth().padding(top = Dimensions.gap),
                                    style = ButtonStyle.Tonal
                                )
                            else -> {}
                        }
                    }
                    showColumn(Modifier.padding(top = Dimensions.gap)) {
                        Text(
                            if (unknownOk) "Install unknown apps is allowed for Keel Store."
                            else "Install unknown apps is off for Keel Store. Turn it on so the system installer can be used when Shizuku is not running.",
                            color = ThemeHolder.current().muted,
                            style = ThemeHolder.current().type.body
                        )
                        // The button shows only while the permission is off; once the user enables
                        // it and returns, the ON_RESUME refresh flips unknownOk and the button
                        // disappears.
                        if (!unknownOk) {
                            showButtonComposable(
                                text = "Open the setting",
                                onClick = { Store.openInstallSettings(ctx) },
                                modifier = Modifier.fillMaxWidth().padding(top = Dimensions.gap),
                                style = ButtonStyle.Tonal
                            )
                        }
                    }
                }
                showExpandableSection(title = "Updates") {
                    // The handler writes the local state first, for the redraw, and the StoreEnv
                    // field second, for everything outside this screen that reads it.
                    showCheckboxRow(
                        "Update notification", notify,
                        { notify = it; StoreEnv.notify = it },
                        null,
                        "One notice when updates are available. Checked hourly with one request.",
                        true
                    )
                    showCheckboxRow(
                        "Wi-Fi only for background updates", wifiOnly,
                        { wifiOnly = it; StoreEnv.wifiOnly = it },
                        null,
                        "Background checks and automatic updates wait for an unmetered network.",
                        true
                    )
                    showCheckboxRow(
                        "Auto-update with Shizuku", auto,
                        { auto = it; StoreEnv.autoUpdate = it },
                        null,
                        "Installs new builds in the background and posts one \"Updated\" notice. Keel Store itself is always updated with a tap.",
                        true
                    )
                }
                showExpandableSection(
                    title = "Update queue",
                    description = "Update all keeps its list on the phone, so it carries on after a restart or a lost connection."
                ) {
                    showColumn {
                        Text(
                            UpdateQueue.summary(queue),
                            color = ThemeHolder.current().muted,
                            style = ThemeHolder.current().type.body
                        )
                        // Each entry prints as name and version, plus the error when failed. For
                        // example, name Foo, version 1.2, failed with error timeout gives "Foo 1.2
                        // (failed: timeout)".
                        for (item in queue) {
                            Text(
                                "${item.name} ${item.version}" +
                                    if (item.failed) " (failed: ${item.error})" else "",
                                Modifier.padding(top = Dimensions.smallGap),
                                color = ThemeHolder.current().muted,
                                style = ThemeHolder.current().type.caption
                            )
                        }
                        // Retry and Clear show only while the queue has entries.
                        if (queue.isNotEmpty()) {
                            Row(
                                Modifier.fillMaxWidth().padding(top = Dimensions.gap),
                                horizontalArrangement = Arrangement.spacedBy(Dimensions.gap)
                            ) {
                                // Both buttons take weight(1f), so the row splits its width
                                // evenly. Retry calls retryFailed before handing runQueue to
                                // Store.launch, so the queue run begins only after retryFailed has
                                // returned.
                                showButtonComposable(
                                    text = "Retry",
                                    onClick = {
                                        Store.retryFailed()
                                        Store.launch { Store.runQueue(ctx) }
                                    },
                                    modifier = Modifier.weight(1f)
                                )
                                showButtonComposable(
                                    text = "Clear",
                                    onClick = { Store.clearQueue() },
                                    modifier = Modifier.weight(1f),
                                    style = ButtonStyle.Tonal
                                )
                            }
                        }
                    }
                }
                showExpandableSection(title = "Apps") {
                    // Store.bump is called after StoreEnv.showAll is set, so it runs with the new
                    // value already in place.
                    showCheckboxRow(
                        "Show all apps", showAll,
                        { showAll = it; StoreEnv.showAll = it; Store.bump() },
                        null,
                        "Also list publishing tools such as capture-publisher and the exam browser.",
                        true
                    )
                }
                // The pair destructures into at, a time in milliseconds since the epoch passed to
                // Date, and text, the stored crash text.
                crash?.let { (at, text) ->
                    showExpandableSection(title = "Last crash") {
                        showColumn {
                            // getDateTimeInstance formats with the device's default locale and
                            // time zone.
                            Text(
                                DateFormat.getDateTimeInstance().format(Date(at)),
                                color = ThemeHolder.current().muted,
                                style = ThemeHolder.current().type.label
                            )
                            Text(
                                text,
                                Modifier.padding(top = Dimensions.smallGap),
                                color = ThemeHolder.current().muted,
                                style = ThemeHolder.current().type.caption
                            )
                            // Dismiss clears CrashGuard's record, then nulls the local state so
                            // the whole section drops out on the next recomposition; without the
                            // second step the section would stay until the screen is composed
                            // again.
                            showButtonComposable(
                                text = "Dismiss",
                                onClick = { CrashGuard.clear(ctx); crash = null },
                                modifier = Modifier.fillMaxWidth().padding(top = Dimensions.gap),
                                style = ButtonStyle.Tonal
                            )
                        }
                    }
                }
                // Uri.parse(...).host keeps only the host part of catalogBase and drops the
                // scheme, port and path.
                showStoreBanner(
                    null,
                    "Catalogue: ${Uri.parse(StoreEnv.catalogBase).host}. Every APK is checked against " +
                        "its published SHA-256 and must be signed with the same " +
                        "certificate as this app.",
                    null
                )
            }
        }
    }
}

/** The Update queue section's Clear button in SettingsScreen: empties the queue. */
fun clearQueueFromSettings(): Any = Store.clearQueue()

/** The Last crash section's Dismiss button in SettingsScreen: forgets the crash and hides the section. */
fun dismissCrash(ctx: Context, crash: MutableState<Pair<Long, String>?>): Any {
    // The CrashGuard record is cleared before the state is nulled, as in the Dismiss button. The
    // MutableState passed in must be the one the screen reads, or nothing is hidden.
    CrashGuard.clear(ctx)
    crash.value = null
    return Unit
}

/** SettingsScreen's ON_RESUME effect: re-reads the Shizuku state and whether unknown apps may be installed. */
fun refreshUi(ctx: Context, unknownOk: MutableState<Boolean>): Any {
    // unknownOk is written through the MutableState, so any composable reading it recomposes with
    // the fresh answer.
    Shizuku.refresh(ctx)
    unknownOk.value = Store.canInstallUnknown(ctx)
    return Unit
}

/** The Silent installs section's Allow Shizuku access button in SettingsScreen. */
fun requestShizukuAccess(snack: RequestHandler): Any {
    // Same two paths as the inline Allow Shizuku access handler. The function returns Unit at
    // once, before any permission result exists.
    if (Shizuku.permanentlyDenied()) {
        snack.show(
            "Allow Keel Store inside the Shizuku app (Authorized apps).",
            null, null
        )
    } else {
        // The callback only touches snack, so it needs nothing else from the caller when it runs
        // later.
        Shizuku.requestPermission { granted ->
            snack.show(
                if (granted) "Shizuku access allowed."
                else "Shizuku access was not allowed.",
                null, null
            )
        }
    }
    return Unit
}

/** The Silent installs section's Open the setting button in SettingsScreen. */
fun openInstallSettingsEnter(ctx: Context): Any = Store.openInstallSettings(ctx)

/** The Update queue section's Retry button in SettingsScreen: requeues the failed items and runs the queue. */
fun retryQueueFromSettings(ctx: Context): Any {
    // Same order as the Retry button: retryFailed runs, then runQueue is passed to Store.launch
    // with the given Context.
    Store.retryFailed()
    Store.launch { Store.runQueue(ctx) }
    return Unit
}

/** The Silent installs section's Open Shizuku button in SettingsScreen; the button does not read [unused]. */
fun openShizuku(ctx: Context, @Suppress("UNUSED_PARAMETER") unused: Any?): Any {
    // A null launch intent makes this a no-op, and failures from startActivity are caught by
    // runCatching and discarded; the result is Unit either way.
    ctx.packageManager
        .getLaunchIntentForPackage("moe.shizuku.privileged.api")?.let {
            runCatching {
                ctx.startActivity(
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    return Unit
}

/** The Updates section's Update notification checkbox in SettingsScreen: keeps [on] on screen and in StoreEnv. */
fun setNotifyEnabled(notify: MutableState<Boolean>, on: Boolean): Any {
    // On-screen state first, then StoreEnv, the same order as the inline checkbox handler.
    notify.value = on
    StoreEnv.notify = on
    return Unit
}

/** The Updates section's Wi-Fi only checkbox in SettingsScreen: keeps [on] on screen and in StoreEnv. */
fun setWifiOnlyEnabled(wifiOnly: MutableState<Boolean>, on: Boolean): Any {
    // Same pairing as setNotifyEnabled. The screen and StoreEnv.wifiOnly agree only if both writes
    // happen.
    wifiOnly.value = on
    StoreEnv.wifiOnly = on
    return Unit
}

/** The Updates section's Auto-update with Shizuku checkbox in SettingsScreen: keeps [on] on screen and in StoreEnv. */
fun setAutoUpdateEnabled(auto: MutableState<Boolean>, on: Boolean): Any {
    // StoreEnv.autoUpdate is the value the screen seeds its checkbox from on the next first
    // composition.
    auto.value = on
    StoreEnv.autoUpdate = on
    return Unit
}

/** The Apps section's Show all apps checkbox in SettingsScreen: keeps [on] on screen and in StoreEnv, then rebuilds the rows. */
fun setShowAllEnabled(showAll: MutableState<Boolean>, on: Boolean): Any {
    showAll.value = on
    StoreEnv.showAll = on
    // bump runs last, so it sees StoreEnv.showAll already updated.
    Store.bump()
    return Unit
}

/** The Silent installs section's Allow Shizuku access button in SettingsScreen, its permission callback: reports whether [granted]. */
fun reportShizukuPermission(snack: RequestHandler, granted: Boolean): Any {
    // Uses the same two messages as the inline permission callback, with null for both extra
    // arguments.
    snack.show(
        if (granted) "Shizuku access allowed."
        else "Shizuku access was not allowed.",
        null, null
    )
    return Unit
}

/** SettingsScreen's DisposableEffect: hands the settings over to StoreIngest when the screen is left. */
fun applySettingsScope(scope: DisposableEffectScope): Any = scope.onDispose { StoreIngest.settings() }
