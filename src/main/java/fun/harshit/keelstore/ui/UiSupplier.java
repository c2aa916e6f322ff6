package fun.harshit.keelstore.ui;

import E1.V1_2;

import T1.a_2;

import fun.harshit.keelstore.AppEntry;

// Merged no-argument lambdas capturing one value; switching_field selects the body.
public final class UiSupplier implements a_2 {
    public final int switching_field;
    public final Object captured;

    public UiSupplier(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // captured must match the chosen case: AppEntry for 0, K.r for 1, V1_2 for 2 or any other
        // value. Anything else throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return AppDetailKt$AppDetail$2.entryAction((AppEntry) this.captured);
            case 1:
                return PartsKt$PullRefresh$1$1.triggerRefresh((K.r) this.captured);
            default:
                return SettingsScreenKt$SettingsScreen$3$1$1$1$1.runHandler((V1_2) this.captured);
        }
    }
}
