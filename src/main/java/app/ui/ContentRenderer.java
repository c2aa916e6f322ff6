package app.ui;

import lambdas.ComposableBlock;
import layout.ViewModifier;
import results.UnitValue;
import runtime.ComposerState;
import runtime.ComposerUtils;

/**
 * Redraws an expandable section with the title, subtitle, state and content captured at
 * construction.
 */
public final class ContentRenderer implements functions.BinaryFunction {
    public final int $kind;
    public final String title;
    public final ViewModifier modifier;
    public final String subtitle;
    public final boolean expanded;
    public final boolean enabled;
    public final ComposableBlock content;
    public final int changed;
    public final int defaults;

    public ContentRenderer(String str, ViewModifier modifier, String str2, boolean expanded, boolean enabled, ComposableBlock content, int changed, int defaults, int kind) {
        this.$kind = kind;
        this.title = str;
        this.modifier = modifier;
        this.subtitle = str2;
        this.expanded = expanded;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                ComposerState composer = (ComposerState) obj;
                ((Integer) obj2).getClass();
                // The lowest bit of the changed flags is set before adjustFlags is applied. The
                // default mask is passed on unchanged.
                ButtonComposables.showExpandableSection(this.title, this.modifier, this.subtitle, this.expanded, this.enabled, this.content, composer, ComposerUtils.adjustFlags(this.changed | 1), this.defaults);
                return UnitValue.INSTANCE;
            // This branch makes the same call as kind 0, so every kind draws the section the same
            // way.
            default:
                ComposerState composer2 = (ComposerState) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerUtils.adjustFlags(this.changed | 1);
                ComposableBlock content = this.content;
                int defaults = this.defaults;
                ButtonComposables.showExpandableSection(this.title, this.modifier, this.subtitle, this.expanded, this.enabled, content, composer2, flags, defaults);
                return UnitValue.INSTANCE;
        }
    }
}
