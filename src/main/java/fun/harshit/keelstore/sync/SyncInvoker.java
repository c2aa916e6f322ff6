package fun.harshit.keelstore.sync;

import android.app.Application;

import kotlin.jvm.functions.Function0;

// Merged no-argument lambdas; switching_field selects the body.
public final class SyncInvoker implements Function0 {
    public final int switching_field;
    public final Object captured;

    public SyncInvoker(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // Only 0 casts captured to Application. Every other value treats it as a Function0, so a
        // mismatched capture throws ClassCastException here and not at construction.
        switch (this.switching_field) {
            case 0:
                return StoreIngest.deviceId((Application) this.captured);
            default:
                return SyncEngine.isNonBlank((Function0) this.captured);
        }
    }
}
