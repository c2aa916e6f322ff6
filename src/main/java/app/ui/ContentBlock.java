package app.ui;

public final class ContentBlock implements T1.e_2 {
    public final String text;
    public final T1.a_2 onClick;
    public final Y.o_2 modifier;
    public final boolean enabled;
    public final boolean checked;
    public final long tint;
    public final int flags;
    public final int extra;

    public ContentBlock(String text, T1.a_2 onClick, Y.o_2 modifier, boolean enabled, boolean checked, long tint, int flags, int extra) {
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
        M.m_2 composer2 = (M.m_2) composer;
        ((Number) changed).intValue();
        int changedFlags = M.d_2.T(this.flags | 1);
        long tintValue = this.tint;
        int extraValue = this.extra;
        AppComponents.infoText(this.text, this.onClick, this.modifier, this.enabled, this.checked, tintValue, composer2, changedFlags, extraValue);
        return G1.H_2.a;
    }
}
