/*
 * Maps corner-local coordinates for the top-left corner of RoundedCornerShape's path, turning (a,
 * b) into (b, extent - a).
 */
package app.ui;

import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function2;

public final class ReverseOffsetMapper implements Function2 {
    public final float extent;

    public ReverseOffsetMapper(float extent) {
        this.extent = extent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Local (0, 0) becomes (0, extent), where the left edge ends, and local (extent, extent)
        // becomes (extent, 0), the path's start.
        return ComposeJava.boxedOffset(OffsetKt.Offset(((Number) obj2).floatValue(), this.extent - ((Number) obj).floatValue()));
    }
}
