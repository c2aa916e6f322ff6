/*
 * Replays one of two design-system composables from stored arguments when invoked with a Composer,
 * returning Unit. Kind 0 draws DsFilterChip and kind 1 draws DsListItem. Each constructor fixes
 * the kind. first and second hold different types per kind, so each is cast at the call site.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final Object first;
    public final Object second;
    public final Function0 shape;
    public final boolean enabled;
    public final boolean selected;
    public final int flags;

    /**
     * Sets kind 1. Here first and second are Function2 slots that DsListItem reads.
     */
    public ComposeLambda(String title, Modifier modifier, String subtitle, Function2 first, Function2 second, Function0 shape, boolean enabled, boolean selected, int flags) {
        this.kind = 1;
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.first = first;
        this.second = second;
        this.shape = shape;
        this.enabled = enabled;
        this.selected = selected;
        this.flags = flags;
    }

    /**
     * Sets kind 0. Here second holds a Color and first holds a String, in the order DsFilterChip
     * takes them.
     */
    public ComposeLambda(String title, boolean enabled, Function0 shape, Modifier modifier, String subtitle, Color second, boolean selected, String first, int flags) {
        this.kind = 0;
        this.title = title;
        this.enabled = enabled;
        this.shape = shape;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.second = second;
        this.selected = selected;
        this.first = first;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any kind other than 0 falls to DsListItem. p2 is never read, and flags gains bit 0
        // before updateChangedFlags.
        switch (this.kind) {
            case 0: {
                final Composer obj = (Composer) p1;
                DesignComponentsKt.DsFilterChip(this.title, this.enabled, this.shape, this.modifier, subtitle, (Color) this.second, selected, (String) first, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                DesignComponentsKt.DsListItem(title, modifier, subtitle, (Function2) first, (Function2) second, shape, enabled, selected, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
