/*
 * Recomposes one of two row badges with values fixed at creation. Compose calls invoke with a
 * composer and flags. switching_field 0 calls PartsKt.StateBadge, and 1 or any other value calls
 * PartsKt.UpdateBadge. Each call passes the captured row and modifier, the changed value with bit
 * 0 forced on through updateChangedFlags, and the defaults value unchanged.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import fun.harshit.keelstore.StoreRow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Merged two-argument lambdas capturing a row and its layout values; switching_field selects the body.
public final class RowLayoutFunction implements Function2 {
    public final int switching_field;
    public final StoreRow row;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The argument order is row, modifier, changed, defaults, then switching_field. changed and
     * defaults are both ints, so swapping them still compiles.
     */
    public RowLayoutFunction(StoreRow row, Modifier modifier, int changed, int defaults, int switching_field) {
        this.switching_field = switching_field;
        this.row = row;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        switch (this.switching_field) {
            case 0:
                {
                    Composer composer = (Composer) composerObj;
                    int intValue = (Integer) flagsObj;
                    // changed | 1 keeps every bit of the stored value and sets the lowest, so 4
                    // becomes 5 and 7 stays 7.
                    int changed = this.changed;
                    int defaults = this.defaults;
                    PartsKt.StateBadge(this.row, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObj;
                    int intValue = (Integer) flagsObj;
                    int changed = this.changed;
                    int defaults = this.defaults;
                    PartsKt.UpdateBadge(this.row, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            // This body is identical to case 1, so 1 and every other value, negatives included,
            // render the same UpdateBadge call.
            default:
                {
                    Composer composer = (Composer) composerObj;
                    int intValue = (Integer) flagsObj;
                    int changed = this.changed;
                    int defaults = this.defaults;
                    PartsKt.UpdateBadge(this.row, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
