package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures the arguments of one drawContentColumn call so the same call can be made again later
 * with a new composer.
 */
public final class ContentLambda implements Function2 {
    public final U.b_2 $colors;
    public final T1.a_2 $content;
    public final int $flags;
    public final Y.o_2 $modifier;
    public final int $$changed;

    public ContentLambda(Y.o_2 modifier, T1.a_2 content, U.b_2 colors, int changed, int flags) {
        this.$modifier = modifier;
        this.$content = content;
        this.$colors = colors;
        this.$$changed = changed;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        M.m_2 currentComposer = (M.m_2) composer;
        ButtonComposables.drawContentColumn(this.$modifier, this.$content, this.$colors, currentComposer, M.d_2.T(this.$$changed | 1), this.$flags);
        return Unit.INSTANCE;
    }
}
