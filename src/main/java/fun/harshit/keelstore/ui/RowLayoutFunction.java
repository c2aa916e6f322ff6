package fun.harshit.keelstore.ui;

import M.m_2;

import fun.harshit.keelstore.StoreRow;

// Merged two-argument lambdas capturing a row and its layout values; switching_field selects the body.
public final class RowLayoutFunction implements T1.e_2 {
    public final int switching_field;
    public final StoreRow row;
    public final Y.o_2 modifier;
    public final int changed;
    public final int defaults;

    /**
     * switching_field is last. changed and defaults are passed on unchanged at every invocation.
     */
    public RowLayoutFunction(StoreRow row, Y.o_2 modifier, int changed, int defaults, int switching_field) {
        this.switching_field = switching_field;
        this.row = row;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // All three cases forward the same row, modifier, changed and defaults; only the target
        // differs. 2 or any other value reaches relayUpdateBadgeAlt.
        switch (this.switching_field) {
            case 0:
                {
                    m_2 composer = (m_2) composerObj;
                    // In every case a null flags argument throws NullPointerException on unboxing.
                    int intValue = (Integer) flagsObj;
                    int changed = this.changed;
                    int defaults = this.defaults;
                    return PartsKt.rerenderRowItem(this.row, this.modifier, changed, defaults, composer, intValue);
                }
            case 1:
                {
                    m_2 composer = (m_2) composerObj;
                    int intValue = (Integer) flagsObj;
                    int changed = this.changed;
                    int defaults = this.defaults;
                    return PartsKt.rerenderRowDetails(this.row, this.modifier, changed, defaults, composer, intValue);
                }
            default:
                {
                    m_2 composer = (m_2) composerObj;
                    int intValue = (Integer) flagsObj;
                    int changed = this.changed;
                    int defaults = this.defaults;
                    return PartsKt.relayUpdateBadgeAlt(this.row, this.modifier, changed, defaults, composer, intValue);
                }
        }
    }
}
