/*
 * Turns Compose's two-argument callback (a composer and flags) into a call of one of two
 * composables. switching_field 0 calls SyncSettingsSection and any other value calls StoreHome.
 * Both receive the stored changed value with its lowest bit forced on, passed through
 * updateChangedFlags.
 */
package fun.harshit.keelstore.sync;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import fun.harshit.keelstore.ui.StoreHomeKt;

// Merged two-argument lambdas; switching_field selects the body.
public final class SyncSettingsFunction implements kotlin.jvm.functions.Function2 {
    public final int switching_field;
    public final int changed;

    /**
     * Arguments arrive as changed, then switching_field, the reverse of the field order, so
     * swapping them at a call site quietly picks a different body.
     */
    public SyncSettingsFunction(int changed, int switching_field) {
        this.switching_field = switching_field;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int switching_field = this.switching_field;
        Composer composer = (Composer) composerObj;
        int intValue = (Integer) flagsObj;
        switch (switching_field) {
            case 0:
                // For example, changed 6 becomes 7 before updateChangedFlags, while a value with
                // bit 0 already set, such as 5, passes unchanged.
                SyncSettingsKt.SyncSettingsSection(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                StoreHomeKt.StoreHome(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
