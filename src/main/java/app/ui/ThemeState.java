package app.ui;

public final class ThemeState {
    public final W.A_2 gestureState;
    public final W.x_2 scrollState;
    public final M.u0_2 themeState;
    public int counter;

    public ThemeState() {
        this.gestureState = new W.A_2();
        this.scrollState = new W.x_2();
        // themeState starts from an e0.e_2 holding 0L, together with M.a0_2.g.
        this.themeState = M.d_2.I(new e0.e_2(0L), M.a0_2.g);
    }
}
