/*
 * Holds two captured objects and forwards them to a handler picked by switching_field, casting
 * each to the type that handler expects. 1 takes a Release and a MutableState. 0 and 2 to 4 take a
 * Context first, with an AppEntry, an uncast value, a CoroutineScope or a SyncRequestHandler
 * second.
 */
package fun.harshit.keelstore.ui;

import app.ui.SyncRequestHandler;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import fun.harshit.keelstore.AppEntry;
import fun.harshit.keelstore.Release;

import kotlinx.coroutines.CoroutineScope;

// Merged no-argument lambdas capturing two values; switching_field selects the body.
public final class UiThunk implements Function0 {
    public final int switching_field;
    public final Object first;
    public final Object second;

    /**
     * The switch value sits between the two captures in the argument list.
     */
    public UiThunk(Object first, int switching_field, Object second) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return AppDetailKt.shareFromDetail((Context) this.first, (AppEntry) this.second);
            case 1:
                return AppDetailKt.toggleNotes((Release) this.first, (MutableState) this.second);
            case 2:
                // second is passed without a cast, so this case accepts whatever was captured.
                return SettingsScreenKt.openShizuku((Context) this.first, this.second);
            case 3:
                {
                    // The captures reach launchWithContext as Context then scope, the same order
                    // in which they are stored.
                    CoroutineScope callback = (CoroutineScope) this.second;
                    return StoreHomeKt.launchWithContext((Context) this.first, callback);
                }
            default:
                return StoreHomeKt.updateAllFromHome((Context) this.first, (SyncRequestHandler) this.second);
        }
    }
}
