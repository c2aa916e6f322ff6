package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ProviderAction implements Function0 {
    public final int kind;
    public final Function0 source;

    public ProviderAction(Function0 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        // Kinds 0 and 1 behave the same: they run source and return TRUE.
        switch (kind) {
            case 0:
                source.invoke();
                return Boolean.TRUE;
            case 1:
                source.invoke();
                return Boolean.TRUE;
            default:
                // Any other kind expects source to return a CharSequence. When b2.p_2.P0 reports
                // true for it, "unknown" is returned instead.
                CharSequence s = (CharSequence) source.invoke();
                boolean empty = StringsKt.isBlank(s);
                String result = (String) (empty ? "unknown" : s);
                return result;
        }
    }
}
