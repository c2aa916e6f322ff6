package app.ui;

import core.Unit;
import functions.BinaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

/**
 * Replays one drawGrowingContainer call with the captured values.
 */
public final class SpacerLambda implements BinaryFunction {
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
        // p2 is ignored, and flags are passed with the lowest bit set.
        AppComponents.drawGrowingContainer(this.weight, this.modifier, this.time, this.size, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
        return o;
    }
}
