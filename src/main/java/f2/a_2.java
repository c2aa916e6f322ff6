package f2;

import e2.H_2;
import e2.t0;

public final class a_2 implements H_2 {
    public final b_2 b;
    public final t0 c;

    public a_2(b_2 owner, t0 callback) {
        this.b = owner;
        this.c = callback;
    }

    /**
     * Cancels only callback c posted on the owner's d; the owner itself is kept.
     */
    @Override
    public final void dispose() {
        b.d.removeCallbacks(c);
    }
}
