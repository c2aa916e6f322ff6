/*
 * Holds the arguments of one ButtonComposables.Chip call so it can be rerun with a composer given
 * at invoke time. Both switch branches make the same call, so switching_field does not change the
 * result; the Integer second argument is unboxed and ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ForwardingLambda implements Function2 {
    public final int endFlags;
    public final boolean enabled;
    public final String label;
    public final String value;
    public final Modifier shape;
    public final Color spacing;
    public final int startFlags;
    public final Function0 style;
    public final int switching_field;
    public final String title;
    public final boolean selected;

    /**
     * Argument order differs from field order: i and i2 become startFlags and endFlags, and the
     * last int, i3, becomes switching_field.
     */
    public ForwardingLambda(String str, boolean z, Function0 function, Modifier modifier, String str2, Color chipColor, boolean z2, String str3, int i, int i2, int i3) {
        this.switching_field = i3;
        this.title = str;
        this.enabled = z;
        this.style = function;
        this.shape = modifier;
        this.value = str2;
        this.spacing = chipColor;
        this.selected = z2;
        this.label = str3;
        this.startFlags = i;
        this.endFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // startFlags gets its lowest bit set before updateChangedFlags, while endFlags is
                // passed through unchanged as the last argument.
                ButtonComposables.INSTANCE.Chip(this.title, this.enabled, this.style, this.shape, this.value, this.spacing, this.selected, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(1 | this.startFlags), this.endFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ButtonComposables.INSTANCE.Chip(this.title, this.enabled, this.style, this.shape, this.value, this.spacing, this.selected, this.label, composer2, RecomposeScopeImplKt.updateChangedFlags(1 | this.startFlags), this.endFlags);
                return Unit.INSTANCE;
        }
    }
}
