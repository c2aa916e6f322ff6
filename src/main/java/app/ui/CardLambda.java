package app.ui;

import core.Unit;
import functions.BinaryFunction;
import functions.ContentFunction3;
import functions.NullaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

/**
 * Kind 0 replays a top bar and needs value to be a ContentFunction3. Any other kind shows an error
 * message and needs value to be a String.
 */
public final class CardLambda implements BinaryFunction {
    public final int kind;
    public final String title;
    public final Modifier modifier;
    public final NullaryFunction shape;
    public final Object value;
    public final int flags;

    public CardLambda(String title, Modifier modifier, NullaryFunction shape, Object value, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.modifier = modifier;
        this.shape = shape;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer obj = (Composer) p1;
        switch (this.kind) {
            case 0: {
                final Object o = Unit.INSTANCE;
                // p2 is ignored, and flags go out with the lowest bit set.
                DesignComponents.DsTopBar(this.title, this.modifier, this.shape, (ContentFunction3) this.value, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return o;
            }
            default: {
                final Object o2 = Unit.INSTANCE;
                AppComponents.ErrorMessage(this.title, this.modifier, this.shape, (String) this.value, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return o2;
            }
        }
    }
}
