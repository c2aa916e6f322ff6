package app.ui;

import app.composable.ComposableBlock;
import app.core.Unit;
import app.functions.BinaryFunction;
import app.modifier.Modifier;
import app.runtime.Composer;
import app.runtime.ComposerUtils;

/**
 * Restart callback that re-invokes Composables.dualContent with the arguments captured at
 * construction.
 */
public final class WrappedComposition implements BinaryFunction {
    public final int variant;
    public final boolean flag;
    public final ComposableBlock composableBlock;
    public final ComposableBlock composableBlock2;
    public final Modifier modifier;
    public final boolean secondFlag;
    public final int changed;

    public WrappedComposition(boolean flag, ComposableBlock composableBlock, ComposableBlock composableBlock2, Modifier modifier, boolean secondFlag, int changed, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.composableBlock = composableBlock;
        this.composableBlock2 = composableBlock2;
        this.modifier = modifier;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every variant value runs the same call.
        switch (this.variant) {
            case 0:
                // The second argument is only cast and null-checked. The mask passed on comes from
                // the captured changed value with its low bit set, not from this argument.
                Composer composer = (Composer) obj;
                ((Number) obj2).getClass();
                int flags = ComposerUtils.updateChangedFlags(this.changed | 1);
                Composables.dualContent(this.flag, this.composableBlock, this.composableBlock2, this.modifier, this.secondFlag, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).getClass();
                int flags2 = ComposerUtils.updateChangedFlags(this.changed | 1);
                Composables.dualContent(this.flag, this.composableBlock, this.composableBlock2, this.modifier, this.secondFlag, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
