/*
 * Replays DsTextAction with a stored title, shape callback, enabled flag, long value and modifier
 * when invoked with a Composer, returning Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemLambda implements Function2 {
    public final String title;
    public final Function0 shape;
    public final boolean enabled;
    public final long time;
    public final Modifier modifier;
    public final int flags;

    public ItemLambda(String title, Function0 shape, boolean enabled, long time, Modifier modifier, int flags) {
        this.title = title;
        this.shape = shape;
        this.enabled = enabled;
        this.time = time;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 is ignored. flags reaches updateChangedFlags with bit 0
        // set, and no trailing defaults argument follows it.
        final Composer obj = (Composer) p1;
        final Object o = Unit.INSTANCE;
        DesignComponentsKt.DsTextAction(this.title, this.shape, this.enabled, time, modifier, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
        return o;
    }
}
