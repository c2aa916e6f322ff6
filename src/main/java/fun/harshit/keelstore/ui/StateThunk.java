package fun.harshit.keelstore.ui;

import M.h0_2;

import T1.a_2;

// Merged no-argument lambdas capturing a state holder; switching_field selects the body.
public final class StateThunk implements a_2 {
    public final int switching_field;
    public final h0_2 state;

    public StateThunk(h0_2 state, int switching_field) {
        this.switching_field = switching_field;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // All cases act on the same captured holder. 4 and any other value, including negatives,
        // reach updateHomeState.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt$StoreHome$6.updateFirstState(this.state);
            case 1:
                return StoreHomeKt$StoreHome$6.updateSecondState(this.state);
            case 2:
                return StoreHomeKt$StoreHome$6$1$1$3.updateState(this.state);
            case 3:
                return StoreHomeKt.applyHomeState(this.state);
            default:
                return StoreHomeKt.updateHomeState(this.state);
        }
    }
}
