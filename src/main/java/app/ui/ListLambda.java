/*
 * Replays one of two composables when invoked with a Composer: kind 0 draws DsSkeleton from a
 * stored list, and kind 1 draws PartsKt.AppIcon for one StoreRow. Each constructor fixes the kind,
 * and items holds the List or StoreRow to match.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import fun.harshit.keelstore.StoreRow;
import fun.harshit.keelstore.ui.PartsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final int count;
    public final float weight;
    public final Object items;
    public final int flags;

    /**
     * Sets kind 0. count and weight go to DsSkeleton as passed, and flags becomes the changed
     * flags with bit 0 set.
     */
    public ListLambda(Modifier modifier, int count, float weight, List items, int flags) {
        this.kind = 0;
        this.modifier = modifier;
        this.count = count;
        this.weight = weight;
        this.items = items;
        this.flags = flags;
    }

    /**
     * Sets kind 1 and stores the StoreRow in items, which the AppIcon branch casts back.
     */
    public ListLambda(StoreRow items, float weight, Modifier modifier, int count, int flags) {
        this.kind = 1;
        this.items = items;
        this.weight = weight;
        this.modifier = modifier;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                final Composer obj = (Composer) p1;
                DesignComponentsKt.DsSkeleton(this.modifier, this.count, this.weight, (List) this.items, obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                // Only this kind reads p2, as an Integer. count goes out as the changed flags with
                // their lowest bit set, and flags unchanged as the defaults mask.
                final int value = (Integer) p2;
                // A null p2 makes the unboxing above throw before AppIcon is called; value is not
                // used after that.
                PartsKt.AppIcon((StoreRow) this.items, this.weight, this.modifier, obj, RecomposeScopeImplKt.updateChangedFlags(this.count | 0x1), this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}
