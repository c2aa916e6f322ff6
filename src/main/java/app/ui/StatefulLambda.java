package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures the arguments of one drawBackground call so the call can be repeated with a new
 * composer.
 */
public final class StatefulLambda implements Function2 {
    public final BackgroundStyle $content;
    public final boolean $enabled;
    public final int $kind;
    public final Y.o_2 $modifier;
    public final boolean $selected;
    public final int $$changed;

    /**
     * The last int is the kind and the one before it is the changed mask. Swapping them passes the
     * wrong mask.
     */
    public StatefulLambda(Y.o_2 modifier, BackgroundStyle backgroundStyle, boolean z, boolean z2, int i, int i2) {
        this.$kind = i2;
        this.$modifier = modifier;
        this.$content = backgroundStyle;
        this.$enabled = z;
        this.$selected = z2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Both branches make the same call, so any kind value, including ones other than 0, draws
        // the same background.
        switch (this.$kind) {
            case 0: {
                M.m_2 currentComposer = (M.m_2) composer;
                ButtonComposables.drawBackground(this.$modifier, this.$content, this.$enabled, this.$selected, currentComposer, M.d_2.T(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                M.m_2 currentComposer = (M.m_2) composer;
                ButtonComposables.drawBackground(this.$modifier, this.$content, this.$enabled, this.$selected, currentComposer, M.d_2.T(this.$$changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
