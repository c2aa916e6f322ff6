package app.ui;

import core.Unit;
import fun.harshit.keelstore.ui.PartsKt;
import functions.BinaryFunction;
import functions.UnaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;
import state.StateHolder;

/**
 * Replays one of four calls. state and data are stored untyped, so kind fixes their required
 * types, and a mismatch fails only when invoke casts them.
 */
public final class PartsLambda implements BinaryFunction {
    public final int kind;
    public final Object state;
    public final Object data;
    public final int flags;

    public PartsLambda(int flags, int kind, Object state, Object data) {
        this.kind = kind;
        this.state = state;
        this.data = data;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer obj = (Composer) p1;
        switch (this.kind) {
            case 0: {
                AppComponents.labelText((StateHolder) this.state, (Modifier) this.data, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                AppComponents.showProgressDots((ThemeState) this.state, (SizeSpec) this.data, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                AppComponents.ThemeProvider((ThemeSource) this.state, (BinaryFunction) this.data, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                // Unlike the other kinds, this one reads p2 as an Integer, passes flags unchanged
                // and returns the callee's result instead of Unit.
                final int value = (Integer) p2;
                return PartsKt.relayPullRefresh((UnaryFunction) this.state, (BinaryFunction) this.data, this.flags, obj, value);
            }
        }
    }
}
