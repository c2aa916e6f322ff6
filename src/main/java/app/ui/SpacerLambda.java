/*
 * Replays AppComponents.drawGrowingContainer with a stored weight, modifier, long value and size
 * when invoked with a Composer, returning Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacerLambda implements Function2 {
    public final float weight;
    public final Modifier modifier;
    public final long time;
    public final float size;
    public final int flags;

    public SpacerLambda(float weight, Modifier modifier, long time, float size, int flags) {
        this.weight = weight;
        this.modifier = modifier;
        this.time = time;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer obj = (Composer) p1;
        final Object o = Unit.INSTANCE;
        // flags becomes the changed flags with bit 0 set, and the trailing 0 is the last argument.
        // p2 is not read.
        AppComponents.INSTANCE.drawGrowingContainer(this.weight, this.modifier, this.time, this.size, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
        return o;
    }
}
