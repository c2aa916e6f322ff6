/*
 * Wraps a one-argument callback in a no-argument action for StoreHomeKt. switching_field 0, 1, 2
 * and any other value pick dispatchFirst through dispatchFourth, each handed the same callback.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Merged no-argument lambdas capturing a callback; switching_field selects the body.
public final class ListItemThunk implements Function0 {
    public final int switching_field;
    public final Function1 callback;

    /**
     * Here the switch value comes first, before the callback, the opposite of AppEntryThunk.
     */
    public ListItemThunk(int switching_field, Function1 callback) {
        this.switching_field = switching_field;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.dispatchFirst(this.callback);
            case 1:
                return StoreHomeKt.dispatchSecond(this.callback);
            case 2:
                return StoreHomeKt.dispatchThird(this.callback);
            default:
                return StoreHomeKt.dispatchFourth(this.callback);
        }
    }
}
