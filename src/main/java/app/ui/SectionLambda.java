/*
 * Semantics callback that sets the stored text as the content description of the node it is
 * applied to.
 */
package app.ui;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SectionLambda implements Function1 {
    public final int kind;
    public final String text;

    public SectionLambda(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1) {
        final SemanticsPropertyReceiver listScope = (SemanticsPropertyReceiver) p1;
        // All three branches make the same call, so every kind value gives the same semantics.
        switch (this.kind) {
            case 0: {
                SemanticsPropertiesKt.setContentDescription(listScope, text);
                return Unit.INSTANCE;
            }
            case 1: {
                SemanticsPropertiesKt.setContentDescription(listScope, text);
                return Unit.INSTANCE;
            }
            default: {
                SemanticsPropertiesKt.setContentDescription(listScope, text);
                return Unit.INSTANCE;
            }
        }
    }
}
