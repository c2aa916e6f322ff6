/*
 * Draws a halo of five nested rounded rectangles around the draw area, each larger and fainter
 * going outward, scaled by the theme's motion settings. Nothing is drawn when motion is off or the
 * effective strength is at most 0.01.
 */
package app.ui;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.util.InlineClassHelperKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class RippleDrawLambda implements Function1 {
    public final long color;
    public final float inset;
    public final float maxSize;
    public final float strength;

    public RippleDrawLambda(float f, float f2, float f3, long j) {
        this.strength = f;
        this.inset = f2;
        this.maxSize = f3;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        // Motion intensity counts only while motion is enabled; otherwise the factor is 0 and the
        // halo is skipped.
        float f = AppTheme.current().getSettings().getMotionEnabled() ? AppTheme.current().getSettings().getMotionIntensity() : 0.0f;
        float f2 = this.strength * f;
        if (!(f2 <= 0.01f)) {
            float spread = ComposeJava.toPx(drawScope, this.inset);
            float f3 = this.maxSize;
            // An unspecified (NaN) radius falls back to the theme's corner radius
            float radius = ComposeJava.toPx(drawScope, ComposeJava.dpEquals(f3, Float.NaN) ? AppTheme.current().getShapes().getRadius() : f3);
            // Runs i from 5 down to 1, so the outermost ring is drawn first; f4 goes 1.0, 0.8,
            // 0.6, 0.4, 0.2.
            for (int i = 5; i > 0; i--) {
                float f4 = i / 5.0f;
                float f5 = spread * f4;
                // Alpha rises inward: with f2 at 1 the outer ring gets (1.15 - 1.0) * 0.07 =
                // 0.0105 and the inner (1.15 - 0.2) * 0.07 = 0.0665, clamped to 0..1.
                float n = RangesKt.coerceIn((1.15f - f4) * (f2 * 0.07f), 0.0f, 1.0f);
                // Each rectangle grows by f5 on every side and its corner radius by the same f5,
                // so the rings stay concentric.
                ComposeJava.drawRoundRect(drawScope, ComposeJava.colorWithAlpha(n, this.color), OffsetKt.Offset(-f5, -f5), SizeKt.Size(InlineClassHelperKt.unpackFloat1(ComposeJava.drawSize(drawScope)) + (f5 * 2.0f), InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope)) + (f5 * 2.0f)), CornerRadiusKt.CornerRadius(radius + f5, radius + f5), null, 240);
            }
        }
        return Unit.INSTANCE;
    }
}
