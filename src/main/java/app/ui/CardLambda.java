/*
 * Stores a title, a modifier, a shape callback and one kind-dependent value, and redraws a top bar
 * or an error message from them when invoked with a Composer, returning Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Kind 0 replays a top bar and needs value to be a Function3. Any other kind shows an error
 * message and needs value to be a String.
 */
public final class CardLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Modifier modifier;
    public final Function0 shape;
    public final Object value;
    public final int flags;

    public CardLambda(String title, Modifier modifier, Function0 shape, Object value, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.modifier = modifier;
        this.shape = shape;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer; p2 is never read.
        final Composer obj = (Composer) p1;
        switch (this.kind) {
            case 0: {
                final Object o = Unit.INSTANCE;
                // flags reaches the callee with bit 0 set, after updateChangedFlags.
                DesignComponentsKt.DsTopBar(this.title, this.modifier, this.shape, (Function3) this.value, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return o;
            }
            default: {
                final Object o2 = Unit.INSTANCE;
                // The trailing 0 is a separate argument after the updated flags. A value that is
                // not a String fails the cast here.
                ButtonComposables.INSTANCE.showError(this.title, this.modifier, this.shape, (String) this.value, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
                return o2;
            }
        }
    }
}
