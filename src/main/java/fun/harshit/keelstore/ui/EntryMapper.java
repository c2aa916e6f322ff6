package fun.harshit.keelstore.ui;

import E1.V1_2;

import M.h0_2;

import android.content.Context;

import fun.harshit.keelstore.AppEntry;

// Merged one-argument lambdas capturing two values; switching_field selects the body.
public final class EntryMapper implements T1.c_2 {
    public final int switching_field;
    public final Object first;
    public final Object second;

    /**
     * switching_field sits between the two captures.
     */
    public EntryMapper(Object first, int switching_field, Object second) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        // Case 0 needs two h0_2 captures and a String argument. Any other value needs a Context, a
        // V1_2 and an AppEntry argument.
        switch (this.switching_field) {
            case 0:
                {
                    String text = (String) arg;
                    return StoreHomeKt$StoreHome$6$1$1$4.updateBothStates((h0_2) this.first, (h0_2) this.second, text);
                }
            default:
                {
                    AppEntry entry = (AppEntry) arg;
                    return StoreHomeKt.selectEntry((Context) this.first, (V1_2) this.second, entry);
                }
        }
    }
}
