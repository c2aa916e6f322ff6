/*
 * Re-invokes one of two design components with a Composer and an int. The stored variant chooses
 * between DsSnackbar and DsDivider, and the target object is cast to the type that component
 * expects. Both paths set the low bit of the stored changed mask and pass it through
 * updateChangedFlags. The int argument is read but not used.
 */
package app.ui;

import androidx.compose.material3.SnackbarData;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeCallLambda implements Function2 {
    public final int variant;
    public final Object target;
    public final int changed;

    /**
     * The parameter order (changed, variant, target) differs from the field order, so callers must
     * pass the mask first.
     */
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
                number.intValue();
                // The target must be a SnackbarData here; any other type fails with a
                // ClassCastException.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DesignComponentsKt.DsSnackbar((SnackbarData) this.target, composer, flags);
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                number.getClass();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here the target must be a Modifier, and a literal 0 is passed as the final
                // argument.
                DesignComponentsKt.DsDivider((Modifier) this.target, composer, flags2, 0);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
