package app.ui;

public final class ComposableSlot implements T1.f_2 {
    public static final ComposableSlot PlainSlot = new ComposableSlot(0);
    public static final ComposableSlot ContentSlot = new ComposableSlot(1);
    public static final ComposableSlot RippleSlot = new ComposableSlot(2);
    public final int kind;

    public ComposableSlot(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object receiver, Object composerArg, Object changedArg) {
        G1.H_2 unit = G1.H_2.a;
        switch (kind) {
            case 0: {
                t.Z_2 scope = (t.Z_2) receiver;
                M.m_2 composer = (M.m_2) composerArg;
                // Kind 0 returns unit in every case. P() runs only when bits 0x11 equal 16 and B()
                // holds.
                if ((((Number) changedArg).intValue() & 0x11) == 16) {
                    M.q_2 composerImpl = (M.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                    }
                }
                return unit;
            }
            case 1: {
                I.j0_2 stateValue = (I.j0_2) receiver;
                M.m_2 composer = (M.m_2) composerArg;
                int i = ((Number) changedArg).intValue();
                // When bits 1 and 2 are both clear, f(stateValue) fills them in with 4 or 2. The
                // later checks and the forwarded i & 14 then see a settled value.
                if ((i & 6) == 0) {
                    boolean changed = ((M.q_2) composer).f(stateValue);
                    i |= changed ? 4 : 2;
                }
                if ((i & 0x13) == 18) {
                    M.q_2 composerImpl = (M.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                // Each branch opens its own group key with V and closes it with p(false) before
                // returning. An early return inside a branch would leave the group open.
                if (ActionMenus.isClarityThemeEnabled()) {
                    M.q_2 composerImpl = (M.q_2) composer;
                    composerImpl.V(-2033503902);
                    int flags = i & 14;
                    DesignComponents.DsBanner(stateValue, composerImpl, flags);
                    composerImpl.p(false);
                } else {
                    M.q_2 composerImpl = (M.q_2) composer;
                    composerImpl.V(1385925370);
                    y.d_2 primaryColor = ThemeColors.primaryColor();

                    long previewGradientStart = ThemeHolder.current().textPrimary;
                    long previewGradientEnd = ThemeHolder.current().textSecondary;
                    long previewContainer = ThemeHolder.current().surface;
                    int flags = i & 14;
                    Y.o_2 base = Y.o_2.Companion;
                    Y.o_2 modifier = androidx.compose.foundation.layout.a_2.h(base, Dimensions.getSpacingSmall());
                    boolean enabled = false;
                    long onGradientText = 0L;
                    long contentColor = 0L;
                    // Only the bits in i & 14 are forwarded, matching the bits filled in above.
                    I.u0_2.b(stateValue, modifier, enabled, primaryColor, previewGradientStart, previewGradientEnd, previewContainer, onGradientText, contentColor, composerImpl, flags, 388);
                    composerImpl.p(false);
                }
                return unit;
            }
            default: {
                Y.o_2 modifier = (Y.o_2) receiver;
                M.m_2 composer = (M.m_2) composerArg;
                ((Number) changedArg).intValue();
                M.q_2 composerImpl = (M.q_2) composer;
                // Every V here is matched by a p(false), and the last one at the end closes this
                // outer group.
                composerImpl.V(-495502286);
                float initialScale;
                composerImpl.V(299425734);
                Object scaleSlot = composerImpl.K();
                M.a0_2 empty = M.l_2.b;
                // The scale is created only when its slot is empty. It starts at 1 when animations
                // are disabled, so the content shows at full size without animating, and at 0
                // otherwise.
                if (scaleSlot == empty) {
                    initialScale = AnimatorSettings.isAnimationsDisabled() ? 1.0f : 0.0f;
                    Object created = n.e_2.a(initialScale);
                    composerImpl.f0(created);
                    scaleSlot = created;
                }
                n.d_2 scale = (n.d_2) scaleSlot;
                composerImpl.p(false);
                composerImpl.V(299428429);
                boolean effectChanged = composerImpl.h(scale);
                Object effectSlot = composerImpl.K();
                // The reset action and the graphics-layer block are rebuilt only when h(scale)
                // reports a change or their slot is still empty. Otherwise the stored instance is
                // reused.
                if (effectChanged || effectSlot == empty) {
                    Object effectValue = new ScaleResetAction(scale, null);
                    composerImpl.f0(effectValue);
                    effectSlot = effectValue;
                }
                T1.e_2 effect = (T1.e_2) effectSlot;
                composerImpl.p(false);
                M.d_2.e(composerImpl, effect, unit);
                composerImpl.V(299431333);
                boolean layerChanged = composerImpl.h(scale);
                Object layerSlot = composerImpl.K();
                if (layerChanged || layerSlot == empty) {
                    Object layerValue = new DispatchLambda(2, scale);
                    composerImpl.f0(layerValue);
                    layerSlot = layerValue;
                }
                T1.c_2 graphicsLayerBlock = (T1.c_2) layerSlot;
                composerImpl.p(false);
                Y.o_2 scaledModifier = androidx.compose.ui.graphics.a_2.a(modifier, graphicsLayerBlock);
                composerImpl.p(false);
                return scaledModifier;
            }
        }
    }
}
