/*
 * Applies accessibility semantics to a receiver from a captured flag and an optional text. Variant
 * 0 and the default set the Selected property from the flag and add the text as a state
 * description when it is present. Variant 1 writes only the state description, and only when the
 * flag is true and the text is non-null.
 */
package app.ui;

import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsApplier implements Function1 {
    public final int variant;
    public final boolean enabled;
    public final String text;

    public SettingsApplier(boolean enabled, String text, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 and the default do the same thing, so any unknown variant behaves like 0.
        switch (this.variant) {
            case 0:
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) obj;
                SemanticsPropertyKey key = SemanticsProperties.INSTANCE.getSelected();
                // Selected is always written, so a false flag explicitly marks the node as not
                // selected.
                receiver.set(key, this.enabled);
                String str = this.text;
                // A null text leaves any earlier state description untouched.
                if (str != null) {
                    SemanticsPropertiesKt.setStateDescription(receiver, str);
                }
                return Unit.INSTANCE;
            case 1:
                SemanticsPropertyReceiver receiver2 = (SemanticsPropertyReceiver) obj;
                // With the flag false, nothing is written at all, not even Selected.
                if (this.enabled) {
                    String str2 = this.text;
                    if (str2 != null) {
                        SemanticsPropertyKey key2 = SemanticsProperties.INSTANCE.getStateDescription();
                        ((SemanticsConfiguration) receiver2).set(key2, str2);
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            default:
                SemanticsPropertyReceiver receiver3 = (SemanticsPropertyReceiver) obj;
                SemanticsPropertyKey key3 = SemanticsProperties.INSTANCE.getSelected();
                receiver3.set(key3, this.enabled);
                String str3 = this.text;
                if (str3 != null) {
                    SemanticsPropertiesKt.setStateDescription(receiver3, str3);
                }
                return Unit.INSTANCE;
        }
    }
}
