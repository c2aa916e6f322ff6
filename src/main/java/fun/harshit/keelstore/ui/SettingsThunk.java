package fun.harshit.keelstore.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import android.content.Context;

// Merged no-argument lambdas capturing a context and a state holder; switching_field selects the body.
public final class SettingsThunk implements Function0 {
    public final int switching_field;
    public final Context context;
    public final MutableState state;

    public SettingsThunk(Context context, MutableState state, int switching_field) {
        this.switching_field = switching_field;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches dismissCrash. Every other value, including negatives, calls refreshUi
        // with the same context and state.
        switch (this.switching_field) {
            case 0:
                return SettingsScreenKt.dismissCrash(this.context, this.state);
            default:
                return SettingsScreenKt.refreshUi(this.context, this.state);
        }
    }
}
