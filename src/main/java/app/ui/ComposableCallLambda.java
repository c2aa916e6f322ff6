package app.ui;

import blocks.ComposableBlock;
import core.Unit;
import functions.BinaryFunction;
import modifiers.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

/**
 * Calls PaneLayouts.twoPane again with the captured arguments and the composer supplied at invoke
 * time.
 */
public final class ComposableCallLambda implements BinaryFunction {
    public final ComposableBlock endColor;
    public final boolean enabled;
    public final float elevation;
    public final int changedFlags;
    public final Modifier shape;
    public final ComposableBlock startColor;

    public ComposableCallLambda(boolean z, ComposableBlock composableBlock, ComposableBlock composableBlock2, Modifier modifier, float f, int i) {
        this.enabled = z;
        this.startColor = composableBlock;
        this.endColor = composableBlock2;
        this.shape = modifier;
        this.elevation = f;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments are passed in the original order. Bit 0 is set on the captured flags before
        // merging.
        PaneLayouts.twoPane(this.enabled, this.startColor, this.endColor, this.shape, this.elevation, composer, ComposerUtils.mergeFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
