/*
 * Re-runs the expandable-section call for a composable. invoke takes a Composer and an Integer. It
 * passes the captured title, modifier, subtitle, expanded and enabled flags, content lambda and
 * default mask on to AppComponents.showExpandableSection together with that Composer. Both
 * branches of the switch make the same call, so $kind does not change the result.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {
    /**
     * Only 0 selects the first branch; any other value falls to the default branch.
     */
    public final int $kind;
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean expanded;
    public final boolean enabled;
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public ContentRenderer(String str, Modifier modifier, String str2, boolean expanded, boolean enabled, Function2 content, int changed, int defaults, int kind) {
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                // The second argument is only checked, and its value is never read. getClass
                // throws NullPointerException when it is null, and the cast throws
                // ClassCastException when it is not an Integer.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The lowest bit of the changed flags is set before updateChangedFlags is applied. The
                // default mask is passed on unchanged.
                AppComponents.INSTANCE.showExpandableSection(this.title, this.modifier, this.subtitle, this.expanded, this.enabled, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                // Unit.INSTANCE is returned because Function2 must yield an object, even though
                // this call is made only for its effect on the composition.
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function2 content = this.content;
                int defaults = this.defaults;
                AppComponents.INSTANCE.showExpandableSection(this.title, this.modifier, this.subtitle, this.expanded, this.enabled, content, composer2, flags, defaults);
                return Unit.INSTANCE;
        }
    }
}
