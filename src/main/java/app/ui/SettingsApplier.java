package app.ui;

import app.core.Unit;
import app.functions.UnaryFunction;
import app.reflect.PropertyRef;
import app.semantics.SemanticsConfig;
import app.semantics.SemanticsKey;
import app.semantics.SemanticsKeys;
import app.semantics.SemanticsProperties;
import app.semantics.SemanticsReceiver;

/**
 * Writes semantics properties; which ones depends on variant.
 */
public final class SettingsApplier implements UnaryFunction {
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
        switch (this.variant) {
            case 0:
                SemanticsReceiver receiver = (SemanticsReceiver) obj;
                PropertyRef[] properties = SemanticsProperties.properties;
                SemanticsKey key = SemanticsKeys.stateFlag;
                PropertyRef property = SemanticsProperties.properties[19];
                // Variant 0 and the default always set the state flag. Text is written only when
                // non-null; otherwise the existing text stays.
                key.set(receiver, this.enabled);
                String str = this.text;
                if (str != null) {
                    SemanticsProperties.setText(str, receiver);
                }
                return Unit.INSTANCE;
            case 1:
                SemanticsReceiver receiver2 = (SemanticsReceiver) obj;
                // Variant 1 writes stateText only when enabled and the text is non-null. Otherwise
                // the receiver is left unchanged.
                if (this.enabled) {
                    String str2 = this.text;
                    if (str2 != null) {
                        PropertyRef[] properties2 = SemanticsProperties.properties;
                        // Here the receiver must be a SemanticsConfig, or the cast throws.
                        SemanticsKey key2 = SemanticsKeys.stateText;
                        ((SemanticsConfig) receiver2).put(key2, str2);
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            default:
                SemanticsReceiver receiver3 = (SemanticsReceiver) obj;
                PropertyRef[] properties3 = SemanticsProperties.properties;
                SemanticsKey key3 = SemanticsKeys.stateFlag;
                PropertyRef property3 = SemanticsProperties.properties[19];
                key3.set(receiver3, this.enabled);
                String str3 = this.text;
                if (str3 != null) {
                    SemanticsProperties.setText(str3, receiver3);
                }
                return Unit.INSTANCE;
        }
    }
}
