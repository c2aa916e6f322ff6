/*
 * Shows a message with an optional action. show first dismisses any snackbar now on screen. It
 * then starts a coroutine in the given scope that hands the label, this handler, the message and
 * the callback to ActionTimeoutCoroutineKt.performAction.
 */
package app.ui;

import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarHostState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SyncStarter implements SyncRequestHandler {
    public final SnackbarHostState stateHolder;
    public final CoroutineScope scope;

    public SyncStarter(SnackbarHostState stateHolder, CoroutineScope coroutineScope) {
        this.stateHolder = stateHolder;
        this.scope = coroutineScope;
    }

    @Override
    public final void show(String message, String actionLabel, Function0 onAction) {
        SnackbarData syncState = this.stateHolder.getCurrentSnackbarData();
        if (syncState != null) {
            syncState.dismiss();
        }
        // launch returns at once, so show never waits for the message or its action to finish.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ActionTimeoutCoroutineKt.performAction(actionLabel, this, message, onAction, c));
    }
}
