/*
 * Re-invokes ButtonComposables.TitleWithSubtitle with every captured argument and a Composer. Each
 * of the three variants makes the same call. Each sets the low bit of the stored changed mask,
 * passes it through updateChangedFlags, and passes a literal 0 as the last argument. The int
 * argument is only read, never used.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledCallLambda implements Function2 {
    public final int variant;
    public final String title;
    public final String subtitle;
    public final Modifier modifier;
    public final String label;
    public final String detail;
    public final Function0 onClick;
    public final Function2 content;
    public final int changed;

    /**
     * Parameters arrive in call order, with variant last, while the field declarations put variant
     * first.
     */
    public LabeledCallLambda(String title, String subtitle, Modifier modifier, String label, String detail, Function0 onClick, Function2 content, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.label = label;
        this.detail = detail;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The switch does not change which component is called, only how the ignored int is read.
        int i = this.variant;
        Composer composer = (Composer) obj;
        Number number = (Number) obj2;
        switch (i) {
            case 0:
                number.intValue();
                // The mask is recomputed on every call from the stored value, so repeated
                // invocations pass the same flags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ButtonComposables.INSTANCE.TitleWithSubtitle(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags, 0);
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                number.getClass();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ButtonComposables.INSTANCE.TitleWithSubtitle(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags2, 0);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            default:
                number.getClass();
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ButtonComposables.INSTANCE.TitleWithSubtitle(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags3, 0);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
        }
    }
}
