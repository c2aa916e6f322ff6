package fun.harshit.keelstore.sync;

import M.m_2;

import fun.harshit.keelstore.ui.StoreHomeKt;

// Merged two-argument lambdas; switching_field selects the body.
public final class SyncSettingsFunction implements T1.e_2 {
    public final int switching_field;
    public final int changed;

    /**
     * The constructor takes changed before switching_field, the reverse of the field order, so
     * swapped arguments still compile.
     */
    public SyncSettingsFunction(int changed, int switching_field) {
        this.switching_field = switching_field;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int switching_field = this.switching_field;
        m_2 composer = (m_2) composerObj;
        // A null second argument throws NullPointerException on unboxing; a non-Integer throws
        // ClassCastException.
        int intValue = (Integer) flagsObj;
        switch (switching_field) {
            case 0:
                return SyncSettingsKt.rerenderSyncSettingsSection(this.changed, composer, intValue);
            default:
                return StoreHomeKt.renderStoreHome(this.changed, composer, intValue);
        }
    }
}
