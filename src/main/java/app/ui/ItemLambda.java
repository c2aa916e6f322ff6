package app.ui;

import core.Unit;
import functions.BinaryFunction;
import functions.NullaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

public final class ItemLambda implements BinaryFunction {
    public final String title;
    public final NullaryFunction shape;
    public final boolean enabled;
    public final long time;
    public final Modifier modifier;
    public final int flags;

    public ItemLambda(String title, NullaryFunction shape, boolean enabled, long time, Modifier modifier, int flags) {
        this.title = title;
        this.shape = shape;
        this.enabled = enabled;
        this.time = time;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer obj = (Composer) p1;
        final Object o = Unit.INSTANCE;
        DesignComponents.DsChip(this.title, this.shape, this.enabled, time, modifier, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
        return o;
    }
}
