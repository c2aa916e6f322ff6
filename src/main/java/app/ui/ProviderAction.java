package app.ui;

public final class ProviderAction implements T1.a_2 {
    public final int kind;
    public final T1.a_2 source;

    public ProviderAction(T1.a_2 source, int kind) {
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
                boolean empty = b2.p_2.P0(s);
                String result = (String) (empty ? "unknown" : s);
                return result;
        }
    }
}
