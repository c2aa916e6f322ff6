/*
 * Binds one captured object into a no-argument action whose target depends on switching_field. 0
 * reads it as an AppEntry for AppDetailKt.cancelDownload, 1 as a PullToRefreshState for
 * PartsKt.isPullPastThreshold, and any other value as a SyncRequestHandler for
 * requestShizukuAccess.
 */
package fun.harshit.keelstore.ui;

import app.ui.SyncRequestHandler;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;

import kotlin.jvm.functions.Function0;

import fun.harshit.keelstore.AppEntry;

// Merged no-argument lambdas capturing one value; switching_field selects the body.
public final class UiSupplier implements Function0 {
    public final int switching_field;
    public final Object captured;

    /**
     * captured is typed Object, so its type must match the switch value or invoke throws
     * ClassCastException.
     */
    public UiSupplier(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return AppDetailKt.cancelDownload((AppEntry) this.captured);
            case 1:
                return PartsKt.isPullPastThreshold((PullToRefreshState) this.captured);
            default:
                return SettingsScreenKt.requestShizukuAccess((SyncRequestHandler) this.captured);
        }
    }
}
