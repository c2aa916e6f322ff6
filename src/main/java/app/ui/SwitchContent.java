package app.ui;

public final class SwitchContent implements T1.e_2 {
    public final boolean enabled;
    public final Y.o_2 modifier;
    public final boolean checked;
    public final int flags;

    public SwitchContent(boolean enabled, Y.o_2 modifier, boolean checked, int flags) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.checked = checked;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        M.m_2 composer2 = (M.m_2) composer;
        ((Number) changed).intValue();
        int changedFlags = M.d_2.T(flags | 1);
        Y.o_2 modifierValue = modifier;
        boolean checkedValue = checked;
        AppComponents.showToggleSwitch(enabled, modifierValue, checkedValue, composer2, changedFlags);
        return G1.H_2.a;
    }
}
