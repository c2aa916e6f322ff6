package f0;

/**
 * Solid fill holding one packed color value in a.
 */
public final class t0 extends t_2 {
    public final long a;

    public t0(long a) {
        this.a = a;
    }

    @Override
    public final void a(float alpha, long size, i_2 paint) {
        paint.d(1.0F);
        long color = this.a;
        // At exactly 1 the stored color is used unchanged; any other alpha derives a new color
        // from it first.
        if (alpha != 1.0F) {
            color = B_2.b(B_2.d(color) * alpha, color);
        }
        paint.f(color);
        // i(null) is called only when c is set.
        if (paint.c != null) {
            paint.i(null);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof t0) && B_2.c(this.a, ((t0) other).a);
    }

    @Override
    public final int hashCode() {
        A_2 companion = B_2.Companion;
        return Long.hashCode(this.a);
    }

    @Override
    public final String toString() {
        return "SolidColor(value=" + B_2.i(this.a) + ")";
    }
}
