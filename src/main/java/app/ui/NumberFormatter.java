/*
 * Single-argument formatter whose variant picks one of two jobs. Variant 0 turns a Double into
 * grouped text with a fixed number of decimals. Any other variant passes the stored precision and
 * a SyncRec to SyncEngine.putRecord and returns its result.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import fun.harshit.keelstore.sync.SyncEngine;
import fun.harshit.keelstore.sync.SyncRec;

import java.util.Arrays;
import java.util.Locale;

public final class NumberFormatter implements Function1 {
    public final int variant;
    public final int precision;

    public NumberFormatter(int precision, int variant) {
        this.variant = variant;
        this.precision = precision;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Double number = (Double) obj;
                Object[] objArr = {number};
                number.doubleValue();
                // Precision is clamped to 0..9 before it goes into the pattern; with precision 2
                // and 1234.5, a US default locale gives "1,234.50", and a negative precision gives
                // "%,.0f".
                return String.format(Locale.getDefault(), "%,." + RangesKt.coerceIn(this.precision, 0, 9) + "f", Arrays.copyOf(objArr, 1));
            default:
                // Here the argument must be a SyncRec, and the stored precision is passed through
                // unchanged.
                return SyncEngine.putRecord(this.precision, (SyncRec) obj);
        }
    }
}
