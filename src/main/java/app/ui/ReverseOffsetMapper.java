package app.ui;

import app.functions.BinaryFunction;
import app.geometry.OffsetUtils;
import app.math.PackedFloats;

/**
 * Top-left corner mapper: (x, y) becomes (y, extent - x). Extent 20 and point (5, 3) give (3, 15).
 */
public final class ReverseOffsetMapper implements BinaryFunction {
    public final float extent;

    public ReverseOffsetMapper(float extent) {
        this.extent = extent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new OffsetUtils(PackedFloats.pack(((Number) obj2).floatValue(), this.extent - ((Number) obj).floatValue()));
    }
}
