/*
 * Binds a one-argument callback and an AppEntry into a no-argument action for AppDetailKt.
 * switching_field 0, 1 and any other value select dispatchEntryFirst, dispatchEntrySecond and
 * dispatchEntryThird, and each gets the same callback and entry.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import fun.harshit.keelstore.AppEntry;

// Merged no-argument lambdas capturing a callback and an entry; switching_field selects the body.
public final class AppEntryThunk implements Function0 {
    public final int switching_field;
    public final Function1 callback;
    public final AppEntry entry;

    /**
     * The switch value is the last argument, after the two captures, unlike classes here that take
     * it first.
     */
    public AppEntryThunk(Function1 callback, AppEntry entry, int switching_field) {
        this.switching_field = switching_field;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return AppDetailKt.dispatchEntryFirst(this.callback, this.entry);
            case 1:
                return AppDetailKt.dispatchEntrySecond(this.callback, this.entry);
            default:
                return AppDetailKt.dispatchEntryThird(this.callback, this.entry);
        }
    }
}
