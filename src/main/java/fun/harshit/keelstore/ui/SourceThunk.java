/*
 * Binds a CoroutineScope into a no-argument action. 0 calls StoreHomeKt.launchInScope and any
 * other value calls launchFromScope, each with the captured scope.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Merged no-argument lambdas capturing a scope; switching_field selects the body.
public final class SourceThunk implements Function0 {
    public final int switching_field;
    public final CoroutineScope scope;

    /**
     * The scope is passed first and the switch value second.
     */
    public SourceThunk(CoroutineScope scope, int switching_field) {
        this.switching_field = switching_field;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.launchInScope(this.scope);
            default:
                return StoreHomeKt.launchFromScope(this.scope);
        }
    }
}
