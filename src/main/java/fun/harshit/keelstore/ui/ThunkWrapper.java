package fun.harshit.keelstore.ui;

import T1.a_2;

// Merged no-argument lambdas wrapping another action; switching_field selects the body.
public final class ThunkWrapper implements a_2 {
    public final int switching_field;
    public final a_2 action;

    public ThunkWrapper(a_2 action, int switching_field) {
        this.switching_field = switching_field;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Only 0 calls invokePrimary. Every other value, including negatives, calls
        // invokeSecondary with the same wrapped action.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.invokePrimary(this.action);
            default:
                return StoreHomeKt.invokeSecondary(this.action);
        }
    }
}
