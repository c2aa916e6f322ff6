package app.ui;

import core.Unit;
import draw.Size;
import functions.UnaryFunction;
import geometry.SizeUtils;
import math.MathUtils;
import math.OffsetUtils;
import runtime.AnimatedColor;
import shape.LongCodec;

/**
 * Fills the whole area with the time color first, then draws a rounded bar whose length follows
 * progress.
 */
public final class ProgressDrawer implements UnaryFunction {
    public final long time;
    public final AnimatedColor progress;
    public final long offset;

    public ProgressDrawer(long time, AnimatedColor progress, long offset) {
        this.time = time;
        this.progress = progress;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1) {
        final Size size = (Size) p1;
        Size.drawFill$default(size, this.time, 0L, 126);
        final float width = SizeUtils.width(size.getSize());
        final float floatValue = ((Number) progress.getValue()).floatValue();
        float fraction;
        // NaN is mapped to zero before the value is clamped into 0..1.
        if (Float.isNaN(floatValue)) {
            fraction = 0.0f;
        }

        else {
            fraction = MathUtils.clamp(floatValue, 0.0f, 1.0f);
        }

        // A width of 200 with progress 0.4 gives 80 filled. At zero only the background is drawn.
        final float filled = fraction * width;
        if (filled > 0.0f) {
            final long of = OffsetUtils.of(MathUtils.scale(filled, SizeUtils.height(size.getSize())), SizeUtils.height(size.getSize()));
            final float radius = SizeUtils.height(size.getSize()) / 2.0f;
            Size.drawShape$default(size, this.offset, 0L, of, LongCodec.pack(radius, radius), null, 242);
        }

        return Unit.INSTANCE;
    }
}
