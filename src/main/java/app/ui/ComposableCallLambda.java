/*
 * Holds the arguments of one TwopaneLayout call as final fields so the call can be repeated later.
 * The constructor takes them in the order the layout takes them, leaving out the composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls PaneLayouts.TwopaneLayout again with the captured arguments and the composer supplied at invoke
 * time.
 */
public final class ComposableCallLambda implements Function2 {
    public final Function2 endColor;
    public final boolean enabled;
    public final float elevation;
    public final int changedFlags;
    public final Modifier shape;
    public final Function2 startColor;

    public ComposableCallLambda(boolean z, Function2 composableBlock, Function2 composableBlock2, Modifier modifier, float f, int i) {
        this.enabled = z;
        this.startColor = composableBlock;
        this.endColor = composableBlock2;
        this.shape = modifier;
        this.elevation = f;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The boxed Integer second argument is unboxed and dropped; only the stored changedFlags
        // feed the call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is ORed into the stored flags before updateChangedFlags runs, so a stored
        // 4 becomes 5 on every invocation.
        PaneLayouts.INSTANCE.TwopaneLayout(this.enabled, this.startColor, this.endColor, this.shape, this.elevation, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
