/*
 * Maps corner-local coordinates into RoundedCornerShape path space for two corners. Variant 0
 * turns (a, b) into (edge - inset + a, b); variant 1 turns it into (edge - a, inset - b).
 */
package app.ui;

import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function2;

public final class PointOffsetMapper implements Function2 {
    public final int variant;
    public final float edge;
    public final float inset;

    public PointOffsetMapper(float edge, float inset, int variant) {
        this.variant = variant;
        this.edge = edge;
        this.inset = inset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        float floatValue = ((Number) obj).floatValue();
        float floatValue2 = ((Number) obj2).floatValue();
        switch (i) {
            case 0:
                // Used for the top-right corner: local (0, 0) becomes (width - extent, 0), where
                // the top-edge lineTo ends.
                return ComposeJava.boxedOffset(OffsetKt.Offset((this.edge - this.inset) + floatValue, floatValue2));
            default:
                // Used for the bottom-left corner, with edge as extent and inset as height: local
                // (0, 0) becomes (extent, height).
                return ComposeJava.boxedOffset(OffsetKt.Offset(this.edge - floatValue, this.inset - floatValue2));
        }
    }
}
