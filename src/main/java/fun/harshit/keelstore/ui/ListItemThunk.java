package fun.harshit.keelstore.ui;

import T1.a_2;

// Merged no-argument lambdas capturing a callback; switching_field selects the body.
public final class ListItemThunk implements a_2 {
    public final int switching_field;
    public final T1.c_2 callback;

    public ListItemThunk(int switching_field, T1.c_2 callback) {
        this.switching_field = switching_field;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Every case passes the same captured callback; only the dispatch method differs. 3 and
        // above, and negatives, all reach dispatchFourth.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt$StoreList$2$1$1$6$1.dispatchFirst(this.callback);
            case 1:
                return StoreHomeKt$StoreList$2$1$1$6$1.dispatchSecond(this.callback);
            case 2:
                return StoreHomeKt$StoreList$2$1$1$6$1.dispatchThird(this.callback);
            default:
                return StoreHomeKt$StoreList$2$1$1$6$1.dispatchFourth(this.callback);
        }
    }
}
