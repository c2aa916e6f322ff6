/*
 * Connects the store list to shared state. invoke() reads the current values out of the holders
 * and gives StoreList callbacks that write back into those same holders. Because flippedIdDelegate
 * holds a single id, at most one card is flipped at a time. Refresh is started with scope.launch,
 * so the callback returns at once instead of waiting for forceRefreshStore.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import components.Flight
import components.SnackHost
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.StoreRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StoreListPane(
    private val updates: List<StoreRow>,
    private val queryDelegate: MutableState<String>,
    private val filterDelegate: MutableState<String>,
    private val anyBusy: Boolean,
    private val flight: Flight,
    private val flippedIdDelegate: MutableState<String?>,
    private val selIdDelegate: MutableState<String?>,
    private val snack: SnackHost,
    private val onOpen: (AppEntry) -> Unit,
    private val onUpdateAll: () -> Unit,
    private val scope: CoroutineScope,
    private val rowsDelegate: MutableState<List<StoreRow>>,
    private val needsPermissionDelegate: MutableState<Boolean>,
    private val onlineDelegate: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        StoreList(rows = rowsDelegate.value,
            updates = updates,
            query = queryDelegate.value,
            onQuery = { queryDelegate.value = it },
            filter = filterDelegate.value,
            onFilter = { filterDelegate.value = it },
            updating = anyBusy,
            needsPermission = needsPermissionDelegate.value,
            online = onlineDelegate.value,
            flight = flight,
            flippedId = flippedIdDelegate.value,
            selId = selIdDelegate.value,
            // Flipping the already flipped card turns it back
            onFlip = { flippedIdDelegate.value = if (flippedIdDelegate.value == it) null else it },
            onSelect = { selIdDelegate.value = it; flippedIdDelegate.value = null },
            onInstall = { app -> runInstall(snack, flight, needsPermissionDelegate, app, app.latest) },
            onOpen = onOpen,
            onUpdateAll = onUpdateAll,
            onRefresh = { scope.launch { forceRefreshStore() } })
    }
}
