package app.ui;

import app.core.Unit;
import app.functions.BinaryFunction;
import app.functions.NullaryFunction;
import app.modifier.Modifier;
import app.runtime.Composer;
import app.runtime.ComposerUtils;

/**
 * Restart callback holding every argument of labeledRow and titleWithSubtitle. Both take them in
 * the same order, so one set of fields serves all variants.
 */
public final class LabeledCallLambda implements BinaryFunction {
    public final int variant;
    public final String title;
    public final String subtitle;
    public final Modifier modifier;
    public final String label;
    public final String detail;
    public final NullaryFunction onClick;
    public final BinaryFunction content;
    public final int changed;

    public LabeledCallLambda(String title, String subtitle, Modifier modifier, String label, String detail, NullaryFunction onClick, BinaryFunction content, int changed, int variant) {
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
        int i = this.variant;
        Composer composer = (Composer) obj;
        Number number = (Number) obj2;
        switch (i) {
            case 0:
                // The result is discarded; this only checks that the second argument is a non-null
                // Number.
                number.intValue();
                // The mask passed on is the captured changed value with its low bit set,
                // normalised. The incoming int is not forwarded.
                int flags = ComposerUtils.updateChangedFlags(this.changed | 1);
                RowComposables.labeledRow(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags);
                Unit unit = Unit.INSTANCE;
                return unit;
            // Variant 1 and any higher value both render titleWithSubtitle.
            case 1:
                number.getClass();
                int flags2 = ComposerUtils.updateChangedFlags(this.changed | 1);
                Composables.titleWithSubtitle(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags2);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            default:
                number.getClass();
                int flags3 = ComposerUtils.updateChangedFlags(this.changed | 1);
                Composables.titleWithSubtitle(this.title, this.subtitle, this.modifier, this.label, this.detail, this.onClick, this.content, composer, flags3);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
        }
    }
}
