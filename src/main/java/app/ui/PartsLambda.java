/*
 * Replays one of four composables with two stored arguments when invoked with a Composer. kind
 * decides which types state and data must have: SnackbarHostState and Modifier for labelText,
 * ThemeState and FlyingItem for showProgressDots, ThemeExtras and Function2 for ThemeProvider, and
 * Function1 and Function2 for PullRefresh in every other case. A mismatched pair fails with
 * ClassCastException at the cast.
 */
package app.ui;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import fun.harshit.keelstore.ui.PartsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PartsLambda implements Function2 {
    public final int kind;
    public final Object state;
    public final Object data;
    public final int flags;

    /**
     * kind is not checked here, so the caller must pair it with a matching state and data.
     */
    public PartsLambda(int flags, int kind, Object state, Object data) {
        this.kind = kind;
        this.state = state;
        this.data = data;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer obj = (Composer) p1;
        switch (this.kind) {
            case 0: {
                ButtonComposables.INSTANCE.labelText((SnackbarHostState) this.state, (Modifier) this.data, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                ButtonComposables.INSTANCE.showProgressDots((ThemeState) this.state, (FlyingItem) this.data, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                // ThemeProvider alone among these calls takes an extra trailing 0.
                AppComponents.INSTANCE.ThemeProvider((ThemeExtras) this.state, (Function2) this.data, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
                return Unit.INSTANCE;
            }
            default: {
                // Unlike the other kinds, this one reads p2 as an Integer, passes flags unchanged
                // and returns the callee's result instead of Unit.
                // (That callee was PullRefresh's restart lambda; called directly, flags get bit 0.)
                final int value = (Integer) p2;
                // flags goes out with bit 0 set, as in the other kinds, and this branch also
                // returns Unit.
                PartsKt.PullRefresh((Function1) this.state, (Function2) this.data, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
