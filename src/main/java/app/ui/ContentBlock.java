package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentBlock implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean checked;
    public final long tint;
    public final int flags;
    public final int extra;

    public ContentBlock(String text, Function0 onClick, Modifier modifier, boolean enabled, boolean checked, long tint, int flags, int extra) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.tint = tint;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        long tintValue = this.tint;
        int extraValue = this.extra;
        ButtonComposables.INSTANCE.infoText(this.text, this.onClick, this.modifier, this.enabled, this.checked, tintValue, composer2, changedFlags, extraValue);
        return Unit.INSTANCE;
    }
}
