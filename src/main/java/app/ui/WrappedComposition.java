/*
 * Re-invokes AppComponents.FlipCard with every captured argument and a Composer. Both variants
 * make the same call: they set the low bit of the stored changed mask, pass it through
 * updateChangedFlags, and pass a literal 0 as the final argument. The int argument is only checked
 * against null, never used.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WrappedComposition implements Function2 {
    public final int variant;
    public final boolean flag;
    public final Function2 composableBlock;
    public final Function2 composableBlock2;
    public final Modifier modifier;
    public final boolean secondFlag;
    public final int changed;

    /**
     * The two composable blocks and both flags are forwarded in this order, so swapping arguments
     * here changes which block FlipCard receives.
     */
    public WrappedComposition(boolean flag, Function2 composableBlock, Function2 composableBlock2, Modifier modifier, boolean secondFlag, int changed, int variant) {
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
        // The variant does not change the outcome, since every value reaches the same FlipCard
        // call.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).getClass();
                // Recomputed from the stored mask on each call, so repeated invocations send
                // identical flags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppComponents.INSTANCE.FlipCard(this.flag, this.composableBlock, this.composableBlock2, this.modifier, this.secondFlag, composer, flags, 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).getClass();
                // An unknown variant lands here and behaves exactly like variant 0.
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppComponents.INSTANCE.FlipCard(this.flag, this.composableBlock, this.composableBlock2, this.modifier, this.secondFlag, composer2, flags2, 0);
                return Unit.INSTANCE;
        }
    }
}
