package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchContent implements Function2 {
    public final boolean enabled;
    public final Modifier modifier;
    public final boolean checked;
    public final int flags;

    public SwitchContent(boolean enabled, Modifier modifier, boolean checked, int flags) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.checked = checked;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        boolean checkedValue = checked;
        ButtonComposables.INSTANCE.showToggleSwitch(enabled, modifier, checkedValue, composer2, changedFlags, 0);
        return Unit.INSTANCE;
    }
}
