package fun.harshit.keelstore.ui;

import M.h0_2;

import fun.harshit.keelstore.AppEntry;

// Merged one-argument lambdas capturing a state holder; switching_field selects the body.
public final class BoolStateMapper implements T1.c_2 {
    public final int switching_field;
    public final h0_2 state;

    public BoolStateMapper(h0_2 state, int switching_field) {
        this.switching_field = switching_field;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument type depends on the case: Boolean for 0 to 3, String for 4 to 6, and
        // AppEntry for 7 or any other value. A mismatch throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                {
                    // In each of cases 0 to 3 a null argument throws NullPointerException when
                    // unboxed.
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt$SettingsScreen$3$1$1$2.setSyncEnabled(this.state, booleanValue);
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt$SettingsScreen$3$1$1$2.setWifiOnlyEnabled(this.state, booleanValue);
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt$SettingsScreen$3$1$1$2.setAutoUpdateEnabled(this.state, booleanValue);
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt$SettingsScreen$3$1$1$4.setNotificationsEnabled(this.state, booleanValue);
                }
            case 4:
                return StoreHomeKt$StoreHome$6$1$1$4.setQuery(this.state, (String) arg);
            case 5:
                return StoreHomeKt$StoreHome$6$1$1$4.setFilter(this.state, (String) arg);
            case 6:
                return StoreHomeKt$StoreHome$6$1$1$4.setFlipped(this.state, (String) arg);
            default:
                return StoreHomeKt$StoreHome$6$1$1$5.setSelectedEntry(this.state, (AppEntry) arg);
        }
    }
}
