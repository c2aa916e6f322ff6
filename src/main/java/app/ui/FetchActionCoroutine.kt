/*
 * Shows a snackbar whose action button is labelled itemLabel and returns how it closed.
 */
package app.ui

import androidx.compose.material3.SnackbarResult

internal suspend fun fetchAction(owner: SyncStarter, itemKey: String, itemLabel: String): SnackbarResult {
    return owner.stateHolder.showSnackbar(message = itemKey, actionLabel = itemLabel)
}
