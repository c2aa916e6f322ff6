/*
 * Binds a one-argument callback and a StoreRow into a no-argument action. 0 calls
 * StoreHomeKt.dispatchRowPrimary and every other value calls dispatchRowSecondary, both with the
 * same callback and row.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import fun.harshit.keelstore.StoreRow;

// Merged no-argument lambdas capturing a callback and a row; switching_field selects the body.
public final class RowThunk implements Function0 {
    public final int switching_field;
    public final Function1 callback;
    public final StoreRow row;

    /**
     * The row reference is fixed here, so a later invocation uses this object rather than one
     * looked up at call time.
     */
    public RowThunk(Function1 callback, StoreRow row, int switching_field) {
        this.switching_field = switching_field;
        this.callback = callback;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                {
                    StoreRow row = this.row;
                    return StoreHomeKt.dispatchRowPrimary(this.callback, row);
                }
            default:
                {
                    StoreRow row = this.row;
                    return StoreHomeKt.dispatchRowSecondary(this.callback, row);
                }
        }
    }
}
