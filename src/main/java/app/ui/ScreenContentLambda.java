/*
 * Re-invokes one of three screen pieces with a Composer and an int. Variant 0 renders a
 * KeyValueList itself, setting the low bit of the stored flags through updateChangedFlags and
 * returning Unit. Variants 1 and 2 pass the stored arg and flags, plus the incoming int, to
 * helpers in PartsKt and SettingsScreenKt and return whatever those helpers return.
 */
package app.ui;

import app.core.Unit;
import app.data.KeyValueList;
import app.functions.BinaryFunction;
import app.functions.NullaryFunction;
import app.modifier.Modifier;
import app.runtime.Composer;
import app.runtime.ComposerUtils;
import fun.harshit.keelstore.Busy;
import fun.harshit.keelstore.ui.PartsKt;
import fun.harshit.keelstore.ui.SettingsScreenKt;

public final class ScreenContentLambda implements BinaryFunction {
    public final int variant;
    public final Object target;
    public final Modifier modifier;
    public final int arg;
    public final int flags;

    public ScreenContentLambda(Object target, Modifier modifier, int arg, int flags, int variant) {
        this.variant = variant;
        this.target = target;
        this.modifier = modifier;
        this.arg = arg;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        Number number = (Number) obj2;
        switch (i) {
            case 0:
                // In this variant the int is not used; the stored flags drive recomposition
                // instead.
                number.getClass();
                int changed = ComposerUtils.updateChangedFlags(this.flags | 1);
                Composables.renderKeyValueList((KeyValueList) this.target, this.modifier, this.arg, composer, changed);
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                // Here the incoming int is passed on as the last argument, unlike in variant 0.
                int intValue = number.intValue();
                return PartsKt.relayBusyBar((Busy) this.target, this.modifier, this.arg, this.flags, composer, intValue);
            default:
                int intValue2 = number.intValue();
                // The target must be a NullaryFunction; any other type fails with a
                // ClassCastException.
                return SettingsScreenKt.rerunSettingsScreen((NullaryFunction) this.target, this.modifier, this.arg, this.flags, composer, intValue2);
        }
    }
}
