/*
 * Binds an Android Context into a no-argument action that forwards it to one of four UI handlers.
 * 0 goes to AppDetailKt, 1 and 2 go to SettingsScreenKt, and any other value goes to
 * StoreHomeKt.openInstallSettingsFromList.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;

import android.content.Context;

// Merged no-argument lambdas capturing a context; switching_field selects the body.
public final class ContextThunk implements Function0 {
    public final int switching_field;
    public final Context context;

    public ContextThunk(Context context, int switching_field) {
        this.switching_field = switching_field;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Every handler receives the same captured context and only the target differs, so
        // renumbering cases changes behaviour for existing callers.
        switch (this.switching_field) {
            case 0:
                return AppDetailKt.openInstallSettingsFromDetail(this.context);
            case 1:
                return SettingsScreenKt.openInstallSettingsEnter(this.context);
            case 2:
                return SettingsScreenKt.retryQueueFromSettings(this.context);
            default:
                return StoreHomeKt.openInstallSettingsFromList(this.context);
        }
    }
}
