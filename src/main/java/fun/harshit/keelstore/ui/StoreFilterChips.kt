/*
 * Draws four chips in the caller's row. Each chip is selected when filter equals its key and
 * reports that key through onFilter. The keys are all, updates, installed and new.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppComponents
import app.ui.FlightModifier
import app.ui.ThemeState
import app.ui.Chip
import `fun`.harshit.keelstore.StoreRow

/**
 * Filter chips for the store list. The Updates chip shows how many updates
 * are pending, and the Installed chip is tagged for [flight].
 */
@Composable
internal fun RowScope.StoreFilterChips(
    filter: String,
    onFilter: (String) -> Unit,
    updates: List<StoreRow>,
    flight: ThemeState,
) {
    AppComponents.Chip(
        text = "All",
        selected = filter == "all",
        onClick = { onFilter("all") },
    )
    // An empty updates list gives the plain label, and three pending rows give Updates (3).
    AppComponents.Chip(
        text = if (updates.isEmpty()) "Updates" else "Updates (${updates.size})",
        selected = filter == "updates",
        onClick = { onFilter("updates") },
    )
    // Only this chip carries a FlightModifier, tagged chip:installed on screen 1 with the given
    // flight state.
    AppComponents.Chip(
        modifier = Modifier.then(
            FlightModifier(
                state = flight,
                screen = 1,
                tag = "chip:installed",
            ),
        ),
        text = "Installed",
        selected = filter == "installed",
        onClick = { onFilter("installed") },
    )
    // The label says Not installed but the key is new, so callers must match on new.
    AppComponents.Chip(
        text = "Not installed",
        selected = filter == "new",
        onClick = { onFilter("new") },
    )
}
