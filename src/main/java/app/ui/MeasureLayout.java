package app.ui;

public final class MeasureLayout implements T1.f_2 {
    @Override
    public Object invoke(Object receiver, Object measurableArg, Object constraintsArg) {
        u0.N_2 measure = (u0.N_2) receiver;
        u0.K_2 measurable = (u0.K_2) measurableArg;
        long cst = ((R0.b_2) constraintsArg).a;

        int intrinsicWidth = measurable.Z(Integer.MAX_VALUE);
        // The intrinsic width is raised to at least R0.b_2.h(cst) only when R0.b_2.d(cst) holds.
        int constrainedWidth = R0.b_2.d(cst)
                ? Math.max(intrinsicWidth, R0.b_2.h(cst))
                : intrinsicWidth;

        // The minimum width passed is never larger than the maximum, because it is capped by
        // constrainedWidth.
        u0.V_2 placeable = measurable.a(
                R0.b_2.a(cst,
                        Math.min(R0.b_2.j(cst), constrainedWidth),
                        constrainedWidth, 0, 0, 12));

        // The upper bound is the larger of j and h, so it is never below the lower bound j.
        int width = T0.a_2.o(placeable.b,
                R0.b_2.j(cst),
                Math.max(R0.b_2.j(cst), R0.b_2.h(cst)));

        return measure.T(width, placeable.c, H1.z_2.b,
                new DispatchLambda(1, placeable));
    }
}
