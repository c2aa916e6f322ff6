package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures the arguments of one renderIconBadge call so the same call can be repeated with a new
 * composer.
 */
public final class VectorLambda implements Function2 {
    public final float $alpha;
    public final int $flags;
    public final l0.g_2 $imageVector;
    public final Y.o_2 $modifier;
    public final long $tint;
    public final int $$changed;

    public VectorLambda(l0.g_2 imageVector, Y.o_2 modifier, long tint, float alpha, int changed, int flags) {
        this.$imageVector = imageVector;
        this.$modifier = modifier;
        this.$tint = tint;
        this.$alpha = alpha;
        this.$$changed = changed;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        M.m_2 currentComposer = (M.m_2) composer;
        ButtonComposables.renderIconBadge(this.$imageVector, this.$modifier, this.$tint, this.$alpha, currentComposer, M.d_2.T(this.$$changed | 1), this.$flags);
        return Unit.INSTANCE;
    }
}
