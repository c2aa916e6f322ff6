/*
 * Holds the arguments for one of three composable calls and replays that call when invoked with a
 * Composer, returning Unit. kind picks the target: 0 calls DsConfirmDialog, 1 and 2 both call
 * ButtonComposables.ConfirmDialogActions with an extra trailing 0, and any other value calls
 * DsButtonContent. The untyped fields hold different types depending on the kind and are cast at
 * the call. A field set by one constructor must therefore be read by the branch that constructor
 * implies.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ActionLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Function0 shape;
    public final Object modifier;
    public final Object colors;
    public final String subtitle;
    public final boolean enabled;
    public final String icon;
    public final Object action;
    public final int flags;

    /**
     * Fixes kind at 3, which is the default branch, so modifier, colors and action must be a
     * Modifier, a ButtonStyle and an ImageVector there.
     */
    public ActionLambda(String title, Function0 shape, Modifier modifier, ButtonStyle colors, String subtitle, boolean enabled, String icon, ImageVector action, int flags) {
        this.kind = 3;
        this.title = title;
        this.shape = shape;
        this.modifier = modifier;
        this.colors = colors;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.icon = icon;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Takes kind from the caller. The values stored here (a String modifier, a Function0 colors
     * and a Function3 action) only match the casts in kinds 0, 1 and 2; any other kind fails the
     * Modifier cast in the default branch.
     */
    public ActionLambda(String title, Function0 shape, String subtitle, Function0 colors, String icon, String modifier, boolean enabled, Function3 action, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.shape = shape;
        this.subtitle = subtitle;
        this.colors = colors;
        this.icon = icon;
        this.modifier = modifier;
        this.enabled = enabled;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch ignores p2 and passes flags through updateChangedFlags with its lowest bit
        // set.
        switch (this.kind) {
            case 0: {
                final Composer obj = (Composer) p1;
                DesignComponentsKt.DsConfirmDialog(title, shape, subtitle, (Function0) colors, icon, (String) modifier, enabled, (Function3) action, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer obj = (Composer) p1;
                ButtonComposables.INSTANCE.ConfirmDialogActions(title, shape, subtitle, (Function0) colors, icon, (String) modifier, enabled, (Function3) action, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer obj = (Composer) p1;
                ButtonComposables.INSTANCE.ConfirmDialogActions(title, shape, subtitle, (Function0) colors, icon, (String) modifier, enabled, (Function3) action, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                DesignComponentsKt.DsButtonContent(title, shape, (Modifier) modifier, (ButtonStyle) colors, subtitle, enabled, icon, (ImageVector) action, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
