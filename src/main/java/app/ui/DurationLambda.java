/*
 * Replays ButtonComposables.drawContrastLabel with a stored modifier, text and long value when
 * invoked with a Composer, returning Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final String text;
    public final long duration;
    public final int index;
    public final int count;

    /**
     * index is what goes out as the changed flags, with bit 0 set. count goes out unchanged as the
     * last argument.
     */
    public DurationLambda(Modifier modifier, String text, long duration, int index, int count, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.text = text;
        this.duration = duration;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches make the same call, so kind does not change the result. p2 is not read.
        switch (this.kind) {
            case 0: {
                final Composer obj = (Composer) p1;
                ButtonComposables.INSTANCE.drawContrastLabel(this.modifier, this.text, this.duration, obj, RecomposeScopeImplKt.updateChangedFlags(this.index | 0x1), this.count);
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                ButtonComposables.INSTANCE.drawContrastLabel(this.modifier, this.text, this.duration, obj, RecomposeScopeImplKt.updateChangedFlags(this.index | 0x1), this.count);
                return Unit.INSTANCE;
            }
        }
    }
}
