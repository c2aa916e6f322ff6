package app.ui;

import state.StateHolder;
import state.StateValue;

public final class SyncStarter implements SyncRequestHandler {
    /**
     * The current value of this holder is the state that gets dismissed before each new action.
     */
    public final StateHolder stateHolder;
    public final scopes.TaskScope scope;

    public SyncStarter(StateHolder stateHolder, scopes.TaskScope coroutineScope) {
        this.stateHolder = stateHolder;
        this.scope = coroutineScope;
    }

    /**
     * Only one action state is shown at a time. The one showing is dismissed before the next
     * action is launched.
     */
    @Override
    public final void requestAction(String actionId, String target, functions.NullaryFunction actionCall) {
        StateValue syncState = (StateValue) this.stateHolder.current.getValue();
        // A null state means nothing is showing, so there is nothing to dismiss.
        if (syncState != null) {
            syncState.dismiss();
        }
        // The launched coroutine is given the target, this starter, the action id and the call to
        // run.
        builders.Coroutines.launch(this.scope, null, null, new ActionTimeoutCoroutine(target, this, actionId, actionCall, null), 3);
    }
}
