package app.ui;

import shapes.PercentCorner;
import shapes.RoundedShape;
import shapes.RoundedShapes;
import units.Dimensions;

/**
 * Keeps four corner sizes with a matching shape for each, plus one shape for all corners.
 */
public final class CornerRadii {
    public final float bottomEnd;
    public final float bottomStart;
    public final float size;
    public final float topEnd;
    public final float topStart;
    public final RoundedShape topStartCorner;
    public final RoundedShape topEndCorner;
    public final RoundedShape bottomEndCorner;
    public final RoundedShape bottomStartCorner;
    public final RoundedShape corners;

    public CornerRadii(float f, float f2, float f3, float f4, float f5, Dimensions dimensions) {
        this.size = f;
        this.topStart = f2;
        this.topEnd = f3;
        this.bottomEnd = f4;
        this.bottomStart = f5;
        // Each corner gets its own uniformly rounded shape built from its size.
        this.topStartCorner = RoundedShapes.of(f2);
        this.topEndCorner = RoundedShapes.of(f3);
        this.bottomEndCorner = RoundedShapes.of(f4);
        this.bottomStartCorner = RoundedShapes.of(f5);
        // Given dimensions, all corners use that value. For null, every corner is set to 50%,
        // which rounds the ends fully.
        if (dimensions != null) {
            this.corners = RoundedShapes.of(dimensions.value);
            return;
        }
        PercentCorner corner = new PercentCorner(50);
        this.corners = new RoundedShape(corner, corner, corner, corner);
    }
}
