/*
 * Renders the detail side of the store: an empty placeholder when no row is selected, otherwise
 * the AppDetail view for that row, wired to the shared state holders. Plain values such as selRow
 * and anyBusy are fixed when the pane is built, while the holders are read through .value inside
 * invoke(), so Compose recomposes the pane when they change. Install starts at once through
 * runInstall, whereas rollback and uninstall only store the pending choice in the confirm holders.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import components.EmptyState
import components.Flight
import components.SnackHost
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.StoreRow

internal class AppDetailPane(
    private val selRow: StoreRow?,
    private val anyBusy: Boolean,
    private val snack: SnackHost,
    private val flight: Flight,
    private val onOpen: (AppEntry) -> Unit,
    private val needsPermissionDelegate: MutableState<Boolean>,
    private val onlineDelegate: State<Boolean>,
    private val confirmReleaseDelegate: MutableState<Pair<AppEntry, Release>?>,
    private val confirmUninstallDelegate: MutableState<AppEntry?>,
) {
    @Composable
    operator fun invoke() {
        // A new selection only shows here once the pane is rebuilt, which StoreHomeContent does
        // each time its detail lambda runs.
        if (selRow == null) {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
                EmptyState("🛍",
                    "Pick an app",
                    null,
                    "Its versions, release notes and install options show up here.",
                    null,
                    null,
                    null)
            }
        } else {
            // Install passes the release the user picked straight to runInstall, but rollback and
            // uninstall only set confirmReleaseDelegate or confirmUninstallDelegate and run
            // nothing here.
            AppDetail(row = selRow,
                anyBusy = anyBusy,
                needsPermission = needsPermissionDelegate.value,
                online = onlineDelegate.value,
                onInstall = { app, rel -> runInstall(snack, flight, needsPermissionDelegate, app, rel) },
                onRollback = { app, rel -> confirmReleaseDelegate.value = Pair(app, rel) },
                onOpen = onOpen,
                onUninstall = { a -> confirmUninstallDelegate.value = a })
        }
    }
}
