/*
 * Rotates corner-local coordinates into the bottom-right corner of RoundedCornerShape's path. A
 * local point (a, b) maps to (width - b, height - inset + a).
 */
package app.ui;

import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function2;

public final class DiagonalOffsetMapper implements Function2 {
    public final float width;
    public final float height;
    public final float inset;

    public DiagonalOffsetMapper(float width, float height, float inset) {
        this.width = width;
        this.height = height;
        this.inset = inset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // For example, local (0, 0) lands on (width, height - inset), which is exactly where the
        // right-edge lineTo stops.
        return ComposeJava.boxedOffset(OffsetKt.Offset(this.width - ((Number) obj2).floatValue(), (this.height - this.inset) + ((Number) obj).floatValue()));
    }
}
