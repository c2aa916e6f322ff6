package app.ui;

import core.Unit;
import fun.harshit.keelstore.StoreRow;
import fun.harshit.keelstore.ui.PartsKt;
import functions.BinaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

import java.util.List;

/**
 * Kind 0 draws a skeleton from a list of items, and kind 1 draws an app icon for a store row.
 */
public final class ListLambda implements BinaryFunction {
    public final int kind;
    public final Modifier modifier;
    public final int count;
    public final float weight;
    public final Object items;
    public final int flags;

    /**
     * Fixes kind to 0, so items must be a List.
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
     * Fixes kind to 1, so items must be a StoreRow.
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
                DesignComponents.DsSkeleton(this.modifier, this.count, this.weight, (List) this.items, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                // Only this kind reads p2, as an Integer. It passes flags unchanged and returns
                // the callee's result.
                final int value = (Integer) p2;
                return PartsKt.relayAppIcon((StoreRow) this.items, this.weight, this.modifier, this.count, this.flags, obj, value);
            }
        }
    }
}
