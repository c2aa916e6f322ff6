package app.ui;

public final class TopBarContent implements T1.e_2 {
    public static final TopBarContent INSTANCE = new TopBarContent();

    @Override
    public Object invoke(Object composer, Object changed) {
        M.m_2 composer2 = (M.m_2) composer;
        // When the low two bits equal 2 and B() holds, P() runs and nothing is rendered.
        if ((((Number) changed).intValue() & 3) == 2) {
            M.q_2 composer3 = (M.q_2) composer2;
            if (composer3.B()) {
                composer3.P();
                return G1.H_2.a;
            }
        }
        AppComponents.renderIconBadge(AppIcons.search(), null, ThemeHolder.current().iconTint, 0.0f, composer2, 48, 20);
        return G1.H_2.a;
    }
}
