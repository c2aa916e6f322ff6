/*
 * Builds rounded-corner shapes once at construction and keeps the raw floats beside them; every
 * field is final.
 */
package app.ui;

import androidx.compose.foundation.shape.CornerSize;
import androidx.compose.foundation.shape.CornerSizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.unit.Dp;

public final class CornerRadii {
    public final float bottomEnd;
    public final float bottomStart;
    public final float size;
    public final float topEnd;
    public final float topStart;
    /**
     * Each of these four shapes is built from just one of the four floats, passed alone to
     * ComposeJavaLayout.roundedCornerShape.
     */
    public final RoundedCornerShape topStartCorner;
    public final RoundedCornerShape topEndCorner;
    public final RoundedCornerShape bottomEndCorner;
    public final RoundedCornerShape bottomStartCorner;
    public final RoundedCornerShape corners;

    /**
     * The first float is only stored in size; it plays no part in any of the shapes.
     */
    public CornerRadii(float f, float f2, float f3, float f4, float f5, Dp dimensions) {
        this.size = f;
        this.topStart = f2;
        this.topEnd = f3;
        this.bottomEnd = f4;
        this.bottomStart = f5;
        this.topStartCorner = ComposeJavaLayout.roundedCornerShape(f2);
        this.topEndCorner = ComposeJavaLayout.roundedCornerShape(f3);
        this.bottomEndCorner = ComposeJavaLayout.roundedCornerShape(f4);
        this.bottomStartCorner = ComposeJavaLayout.roundedCornerShape(f5);
        // With null dimensions the fallback is CornerSize(50), which with an int is a percentage
        // of the shape's size, so all four corners at 50% give a pill or circle shape.
        if (dimensions != null) {
            this.corners = ComposeJavaLayout.roundedCornerShape(dimensions.getValue());
            return;
        }
        CornerSize corner = CornerSizeKt.CornerSize(50);
        this.corners = new RoundedCornerShape(corner, corner, corner, corner);
    }
}
