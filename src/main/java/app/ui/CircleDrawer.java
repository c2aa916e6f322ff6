package app.ui;

import app.graphics.ChipColors;
import core.Unit;
import draw.Size;
import functions.UnaryFunction;
import geometry.SizeUtils;
import shape.LongCodec;

/**
 * Fills the area with a translucent rounded shape in the captured color.
 */
public final class CircleDrawer implements UnaryFunction {
    public final long color;

    public CircleDrawer(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object p1) {
        final Size size = (Size) p1;
        final long withAlpha = ChipColors.withAlpha(0.22f, this.color);
        // Half the height serves as both corner radii, so the ends are fully round. A height of 40
        // gives radius 20.
        final float radius = SizeUtils.height(size.getSize()) / 2.0f;
        Size.drawShape$default(size, withAlpha, 0L, 0L, LongCodec.pack(radius, radius), null, 246);
        return Unit.INSTANCE;
    }
}
