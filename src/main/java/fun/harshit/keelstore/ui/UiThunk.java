package fun.harshit.keelstore.ui;

import E1.V1_2;

import M.h0_2;

import T1.a_2;

import android.content.Context;

import fun.harshit.keelstore.AppEntry;
import fun.harshit.keelstore.Release;

import t.z_2;

// Merged no-argument lambdas capturing two values; switching_field selects the body.
public final class UiThunk implements a_2 {
    public final int switching_field;
    public final Object first;
    public final Object second;

    /**
     * switching_field sits between the two captures in the parameter list, unlike the field order.
     */
    public UiThunk(Object first, int switching_field, Object second) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // first is a Context in every case except 1, where it is a Release. second's type differs
        // per case, so the pair must match the chosen number.
        switch (this.switching_field) {
            case 0:
                return AppDetailKt$AppDetail$2.launchForEntry((Context) this.first, (AppEntry) this.second);
            case 1:
                return AppDetailKt$AppDetail$2$1$11.selectRelease((Release) this.first, (h0_2) this.second);
            case 2:
                return SettingsScreenKt$SettingsScreen$3$1$1$1$1.applyWithContext((Context) this.first, (z_2) this.second);
            case 3:
                {
                    j2.c_2 callback = (j2.c_2) this.second;
                    return StoreHomeKt.launchWithContext((Context) this.first, callback);
                }
            default:
                return StoreHomeKt.startWithHandler((Context) this.first, (V1_2) this.second);
        }
    }
}
