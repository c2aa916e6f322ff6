/*
 * Holds the arguments of one drawContentColumn call and replays them when Compose invokes it with
 * a Composer, letting the column be drawn again with the same modifier, content and colors.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda implements Function2 {
    public final Function3 $colors;
    public final Function0 $content;
    public final int $flags;
    public final Modifier $modifier;
    public final int $$changed;

    public ContentLambda(Modifier modifier, Function0 content, Function3 colors, int changed, int flags) {
        this.$modifier = modifier;
        this.$content = content;
        this.$colors = colors;
        this.$$changed = changed;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Composer currentComposer = (Composer) composer;
        // The second invoke argument is ignored. The stored changed mask gets its lowest bit set
        // and goes through updateChangedFlags, while $flags is passed untouched.
        ButtonComposables.INSTANCE.drawContentColumn(this.$modifier, this.$content, this.$colors, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$flags);
        return Unit.INSTANCE;
    }
}
