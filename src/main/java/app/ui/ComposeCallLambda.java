package app.ui;

import app.components.StateValue;
import app.core.Unit;
import app.functions.BinaryFunction;
import app.modifier.Modifier;
import app.runtime.Composer;
import app.runtime.ComposerUtils;

/**
 * Restart callback. Variant 0 redraws stateRow and any other value draws separator. The target
 * must be the type each branch casts it to.
 */
public final class ComposeCallLambda implements BinaryFunction {
    public final int variant;
    public final Object target;
    public final int changed;

    public ComposeCallLambda(int changed, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        Number number = (Number) obj2;
        switch (i) {
            case 0:
                // intValue here and getClass below only make a null or non-Number second argument
                // fail. The mask comes from changed with its low bit set.
                number.intValue();
                int flags = ComposerUtils.updateChangedFlags(this.changed | 1);
                RowComposables.stateRow((StateValue) this.target, composer, flags);
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                number.getClass();
                int flags2 = ComposerUtils.updateChangedFlags(this.changed | 1);
                RowComposables.separator((Modifier) this.target, composer, flags2);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
