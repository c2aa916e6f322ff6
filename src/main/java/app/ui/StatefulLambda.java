/*
 * Captures the arguments of one drawBackground call and replays them when Compose invokes it with
 * a Composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatefulLambda implements Function2 {
    public final BackgroundStyle $content;
    public final boolean $enabled;
    public final int $kind;
    public final Modifier $modifier;
    public final boolean $selected;
    public final int $$changed;

    /**
     * Argument order differs from field order: the fifth argument becomes the changed mask and the
     * sixth becomes the kind.
     */
    public StatefulLambda(Modifier modifier, BackgroundStyle backgroundStyle, boolean z, boolean z2, int i, int i2) {
        this.$kind = i2;
        this.$modifier = modifier;
        this.$content = backgroundStyle;
        this.$enabled = z;
        this.$selected = z2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Either value of $kind leads to the same drawBackground call with the same arguments, and
        // both ignore the second invoke argument. The changed mask gets its lowest bit set before
        // updateChangedFlags.
        switch (this.$kind) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                ButtonComposables.INSTANCE.drawBackground(this.$modifier, this.$content, this.$enabled, this.$selected, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                ButtonComposables.INSTANCE.drawBackground(this.$modifier, this.$content, this.$enabled, this.$selected, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
