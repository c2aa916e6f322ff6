package f0;

public interface v_2 {
    /**
     * Passes the rectangle as left, top, right, bottom with op fixed at 1; the getClass calls only
     * force null checks.
     */
    static void o(v_2 canvas, e0.g_2 rect) {
        z_2.Companion.getClass();
        canvas.getClass();
        float left = rect.a;
        float bottom = rect.d;
        canvas.q(left, rect.b, rect.c, bottom, 1);
    }

    /**
     * Same fixed op 1 as o, applied to a path instead of a rectangle.
     */
    static void t(v_2 canvas, f0_2 path) {
        z_2.Companion.getClass();
        canvas.l(path, 1);
    }

    void a();

    void b(float x, float y);

    void c(float left, float top, float right, float bottom, float x, float y, i_2 paint);

    void d();

    void e(float value);

    void f();

    void g(float left, float top, float right, float bottom, float x, float y, i_2 paint);

    void h(long start, long end, i_2 paint);

    void i(e0.g_2 bounds, i_2 paint);

    void j(float radius, long center, i_2 paint);

    void k(f0_2 path, i_2 paint);

    void l(f0_2 path, int op);

    void m(float[] matrix);

    void n();

    void p(S_2 image, long offset, i_2 paint);

    /**
     * op is an int code, the same kind o passes as 1.
     */
    void q(float left, float top, float right, float bottom, int op);

    void r(float x, float y);

    void s(float left, float top, float right, float bottom, i_2 paint);

    void u(S_2 image, long srcOffset, long srcSize, long dstOffset, long dstSize, i_2 paint);
}
