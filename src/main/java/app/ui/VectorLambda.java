/*
 * Keeps the arguments of one renderIconBadge call (the vector, modifier, tint as a long color
 * value, and alpha) and replays them when Compose invokes it with a Composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VectorLambda implements Function2 {
    public final float $alpha;
    public final int $flags;
    public final ImageVector $imageVector;
    public final Modifier $modifier;
    public final long $tint;
    public final int $$changed;

    public VectorLambda(ImageVector imageVector, Modifier modifier, long tint, float alpha, int changed, int flags) {
        this.$imageVector = imageVector;
        this.$modifier = modifier;
        this.$tint = tint;
        this.$alpha = alpha;
        this.$$changed = changed;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Composer currentComposer = (Composer) composer;
        // The second invoke argument is ignored. The changed mask gets its lowest bit set and goes
        // through updateChangedFlags, while $flags is passed unchanged.
        ButtonComposables.INSTANCE.renderIconBadge(this.$imageVector, this.$modifier, this.$tint, this.$alpha, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$flags);
        return Unit.INSTANCE;
    }
}
