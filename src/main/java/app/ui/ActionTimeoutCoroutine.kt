/*
 * Shows a snackbar for an action and waits up to five seconds for a response when a target label
 * is given.
 */
package app.ui

import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun performAction(target: String?, owner: SyncStarter, actionId: String, onPerformed: (() -> Unit)?) {
    if (target == null) {
        owner.stateHolder.showSnackbar(message = actionId)
        return
    }
    // A timeout yields null, so onPerformed is skipped.
    val result = withTimeoutOrNull(5_000L) {
        fetchAction(owner, actionId, target)
    }
    if (result == SnackbarResult.ActionPerformed) onPerformed?.invoke()
}
