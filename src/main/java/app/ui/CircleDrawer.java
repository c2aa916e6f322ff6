/*
 * Draw callback that fills the whole draw area with a pill-shaped rounded rectangle in a
 * translucent form of one stored color.
 */
package app.ui;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.util.InlineClassHelperKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CircleDrawer implements Function1 {
    public final long color;

    public CircleDrawer(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object p1) {
        final DrawScope drawScope = (DrawScope) p1;
        final long withAlpha = ComposeJava.colorWithAlpha(0.22f, this.color);
        // The radius is half the second packed size component (the height), so the short ends are
        // full semicircles; for example, a 40 px tall area gets radius 20.
        final float radius = InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope)) / 2.0f;
        ComposeJava.drawRoundRect(drawScope, withAlpha, 0L, 0L, CornerRadiusKt.CornerRadius(radius, radius), null, 246);
        return Unit.INSTANCE;
    }
}
