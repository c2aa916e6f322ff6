/*
 * Hands LoadingSwitch a spinner lambda and a body lambda. The state is null only when Store is not
 * loaded and rows is empty, and true otherwise. So rows that already exist still reach the body
 * before loading finishes.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import app.ui.LoadingSwitch
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreRow

@Composable
internal fun StoreListSection(
    rows: List<StoreRow>,
    updates: List<StoreRow>,
    anyBusy: Boolean,
    online: Boolean,
    needsPermission: Boolean,
    ctx: Context,
    onUpdateAll: () -> Unit,
    onInstall: (AppEntry) -> Unit,
    onSelect: (String) -> Unit,
) {
    // A null state means the store has not loaded yet and has no rows to show.
    LoadingSwitch.drawCheckbox(
        if (!Store.loaded && rows.isEmpty()) null else true,
        null,
        { CircularProgressIndicator() },
    ) {
        // All nine parameters pass through unchanged, by name, to StoreListBody.
        StoreListBody(
            rows = rows,
            updates = updates,
            anyBusy = anyBusy,
            online = online,
            needsPermission = needsPermission,
            ctx = ctx,
            onUpdateAll = onUpdateAll,
            onInstall = onInstall,
            onSelect = onSelect,
        )
    }
}
