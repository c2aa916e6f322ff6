/*
 * Binds one MutableState into a no-argument action handled by StoreHomeKt. switching_field 0 to 3
 * select closeSettings, clearSelection, openSettings and applyHomeState. Every other value,
 * negatives included, calls updateHomeState. All five receive the same captured state.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

// Merged no-argument lambdas capturing a state holder; switching_field selects the body.
public final class StateThunk implements Function0 {
    public final int switching_field;
    public final MutableState state;

    public StateThunk(MutableState state, int switching_field) {
        this.switching_field = switching_field;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.closeSettings(this.state);
            case 1:
                return StoreHomeKt.clearSelection(this.state);
            case 2:
                return StoreHomeKt.openSettings(this.state);
            case 3:
                return StoreHomeKt.applyHomeState(this.state);
            default:
                return StoreHomeKt.updateHomeState(this.state);
        }
    }
}
