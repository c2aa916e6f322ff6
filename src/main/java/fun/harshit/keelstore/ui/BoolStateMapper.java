/*
 * Turns one value into an update of a captured MutableState, with switching_field choosing the
 * handler. Values 0 to 3 unbox the argument as a Boolean for the four SettingsScreenKt toggle
 * setters. Values 4 to 6 pass it as a String to StoreHomeKt's setQuery, setFilter and setFlipped.
 * Any other value treats it as an AppEntry for confirmUninstall.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.runtime.MutableState;

import fun.harshit.keelstore.AppEntry;

import kotlin.jvm.functions.Function1;

// Merged one-argument lambdas capturing a state holder; switching_field selects the body.
public final class BoolStateMapper implements Function1 {
    public final int switching_field;
    public final MutableState state;

    public BoolStateMapper(MutableState state, int switching_field) {
        this.switching_field = switching_field;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.switching_field) {
            case 0:
                {
                    // Unboxing a null argument throws NullPointerException, and a non-Boolean
                    // argument throws ClassCastException, before the setter runs.
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt.setNotifyEnabled(this.state, booleanValue);
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt.setWifiOnlyEnabled(this.state, booleanValue);
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt.setAutoUpdateEnabled(this.state, booleanValue);
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt.setShowAllEnabled(this.state, booleanValue);
                }
            // The String cases cast without unboxing, so a null argument reaches the setter as
            // null.
            case 4:
                return StoreHomeKt.setQuery(this.state, (String) arg);
            case 5:
                return StoreHomeKt.setFilter(this.state, (String) arg);
            case 6:
                return StoreHomeKt.setFlipped(this.state, (String) arg);
            // Every value from 7 up, and any negative, lands here and casts the argument to
            // AppEntry.
            default:
                return StoreHomeKt.confirmUninstall(this.state, (AppEntry) arg);
        }
    }
}
