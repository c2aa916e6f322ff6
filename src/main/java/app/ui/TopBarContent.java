package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TopBarContent implements Function2 {
    public static final TopBarContent INSTANCE = new TopBarContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // When the low two bits equal 2 and getSkipping() holds, skipToGroupEnd() runs and nothing is rendered.
        if ((((Number) changed).intValue() & 3) == 2) {
            if (composer2.getSkipping()) {
                composer2.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        ButtonComposables.INSTANCE.renderIconBadge(AppIcons.search(), Modifier.Companion, AppTheme.current().getIconTint(), 0.0f, composer2, 48, 8);
        return Unit.INSTANCE;
    }
}
