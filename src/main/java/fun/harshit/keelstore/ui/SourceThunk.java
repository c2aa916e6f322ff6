package fun.harshit.keelstore.ui;

import T1.a_2;

// Merged no-argument lambdas capturing a scope; switching_field selects the body.
public final class SourceThunk implements a_2 {
    public final int switching_field;
    public final e2.x_2 scope;

    public SourceThunk(e2.x_2 scope, int switching_field) {
        this.switching_field = switching_field;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Only 0 calls launchInScope. Every other value calls launchFromScope on the same scope.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt$StoreHome$6$1$1$3.launchInScope(this.scope);
            default:
                return StoreHomeKt$StoreHome$6$1$1$4.launchFromScope(this.scope);
        }
    }
}
