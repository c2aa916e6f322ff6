/*
 * Composable that emits two checkable menu entries. One launches a forced store refresh in the
 * caller's scope, and the other sets the caller's settingsOpen flag. Each entry uses an
 * IconRegistry icon if one is registered, or a built-in rounded icon otherwise.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import components.CheckableItem
import app.ui.IconRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun StoreMenuItems(
    scope: CoroutineScope,
    settingsOpen: MutableState<Boolean>,
) {
    // Keyed on scope, the lambda survives recomposition; every tap launches a separate coroutine,
    // so rapid taps start multiple refreshes.
    val refresh: () -> Unit = remember(scope) { { scope.launch { forceRefreshStoreFromMenu() } } }
    // A registered icon wins over the built-in rounded one
    val refreshIcon = IconRegistry.findIcon("Refresh") ?: Icons.Rounded.Refresh
    CheckableItem(
        onCheckedChange = refresh,
        text = "Refresh the app list",
        icon = refreshIcon
    )
    // Only ever sets true; nothing here resets it, so closing is up to the state's owner.
    val openSettings = remember(settingsOpen) { { settingsOpen.value = true } }
    val settingsIcon = IconRegistry.findIcon("Settings") ?: Icons.Rounded.Settings
    CheckableItem(
        onCheckedChange = openSettings,
        text = "Settings",
        icon = settingsIcon
    )
}
