package fun.harshit.keelstore.ui;

import M.h0_2;

import T1.a_2;

import android.content.Context;

// Merged no-argument lambdas capturing a context and a state holder; switching_field selects the body.
public final class SettingsThunk implements a_2 {
    public final int switching_field;
    public final Context context;
    public final h0_2 state;

    public SettingsThunk(Context context, h0_2 state, int switching_field) {
        this.switching_field = switching_field;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches applyWithState. Every other value, including negatives, calls refreshUi
        // with the same context and state.
        switch (this.switching_field) {
            case 0:
                return SettingsScreenKt$SettingsScreen$3$1$1$5$1$1.applyWithState(this.context, this.state);
            default:
                return SettingsScreenKt.refreshUi(this.context, this.state);
        }
    }
}
