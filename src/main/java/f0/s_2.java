package f0;

import java.util.List;

public final class s_2 {

    /**
     * $this.getClass() only forces a NullPointerException on null; both points share y 0, so the
     * colors change only along x from startX to endX.
     */
    public static V_2 a(s_2 $this, List colors, float startX, float endX) {
        A0_2.Companion.getClass();
        $this.getClass();
        long start = T0.b_2.h(startX, 0.0F);
        long end = T0.b_2.h(endX, 0.0F);
        return new V_2(colors, start, end, 0);
    }

    /**
     * Start is packed 0L, the origin, so the gradient runs from there out toward the infinite
     * corner.
     */
    public static V_2 b(s_2 $this, List colors) {
        e0.d_2 companion = e0.e_2.Companion;
        companion.getClass();
        companion.getClass();
        A0_2.Companion.getClass();
        $this.getClass();
        // end point: both coordinates +Infinity, packed as two floats
        return new V_2(colors, 0L, 9187343241974906880L, 0);
    }

    public static k0_2 c(s_2 $this, List colors, long center, float radius) {
        A0_2.Companion.getClass();
        $this.getClass();
        return new k0_2(colors, center, radius, 0);
    }

    /**
     * Runs from the origin straight down to infinite y, so the colors change only vertically.
     */
    public static V_2 d(s_2 $this, List colors) {
        A0_2.Companion.getClass();
        $this.getClass();
        long start = T0.b_2.h(0.0F, 0.0F);
        long end = T0.b_2.h(0.0F, Float.POSITIVE_INFINITY);
        return new V_2(colors, start, end, 0);
    }
}
