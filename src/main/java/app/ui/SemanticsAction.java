package app.ui;

import androidx.compose.ui.semantics.CustomAccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SemanticsAction implements Function1 {
    public final int mode;
    public final String label;
    public final Function0 callback;

    public SemanticsAction(String label, Function0 callback, int mode) {
        this.mode = mode;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object block) {
        Unit unit = Unit.INSTANCE;
        String labelValue = label;
        int modeValue = mode;
        SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) block;
        // Both branches set the same one-element D0.d_2 list under D0.m_2.v. They differ only in
        // the ProviderAction kind, and every mode other than 0 maps to kind 1.
        switch (modeValue) {
            case 0: {
                List list = CollectionsKt.listOf(new CustomAccessibilityAction(labelValue, new ProviderAction(callback, 0)));
                SemanticsPropertyKey customActions = SemanticsActions.INSTANCE.getCustomActions();
                semantics.set(customActions, list);
                break;
            }
            default: {
                List list = CollectionsKt.listOf(new CustomAccessibilityAction(labelValue, new ProviderAction(callback, 1)));
                SemanticsPropertyKey customActions = SemanticsActions.INSTANCE.getCustomActions();
                semantics.set(customActions, list);
                break;
            }
        }
        return unit;
    }
}
