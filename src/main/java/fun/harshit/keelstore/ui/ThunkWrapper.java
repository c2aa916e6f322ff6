/*
 * Wraps another no-argument action for StoreHomeKt. switching_field 0 hands it to invokePrimary
 * and any other value to invokeSecondary. This class passes the action on without calling it.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;

// Merged no-argument lambdas wrapping another action; switching_field selects the body.
public final class ThunkWrapper implements Function0 {
    public final int switching_field;
    public final Function0 action;

    public ThunkWrapper(Function0 action, int switching_field) {
        this.switching_field = switching_field;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.invokePrimary(this.action);
            default:
                return StoreHomeKt.invokeSecondary(this.action);
        }
    }
}
