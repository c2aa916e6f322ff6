/*
 * Draw callback for a horizontal progress bar. It fills the whole area with a track color, then
 * draws a rounded bar from the left edge whose length follows a State holding a fraction.
 */
package app.ui;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.util.InlineClassHelperKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class ProgressDrawer implements Function1 {
    public final long time;
    public final State progress;
    public final long offset;

    /**
     * time is used as the track color and offset as the bar color.
     */
    public ProgressDrawer(long time, State progress, long offset) {
        this.time = time;
        this.progress = progress;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1) {
        final DrawScope drawScope = (DrawScope) p1;
        ComposeJava.drawRect(drawScope, this.time, 0L, 126);
        final float width = InlineClassHelperKt.unpackFloat1(ComposeJava.drawSize(drawScope));
        final float floatValue = ((Number) progress.getValue()).floatValue();
        float fraction;
        // NaN becomes 0 and other values are clamped to 0..1, so the bar never runs past the
        // track.
        if (Float.isNaN(floatValue)) {
            fraction = 0.0f;
        }

        else {
            fraction = RangesKt.coerceIn(floatValue, 0.0f, 1.0f);
        }

        final float filled = fraction * width;
        // Zero progress draws no bar. Otherwise the bar is at least as wide as it is tall, so its
        // rounded ends stay whole; for example, width 200, height 8 and progress 0.02 give 4 px,
        // widened to 8.
        if (filled > 0.0f) {
            final long barSize = SizeKt.Size(RangesKt.coerceAtLeast(filled, InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope))), InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope)));
            final float radius = InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope)) / 2.0f;
            ComposeJava.drawRoundRect(drawScope, this.offset, 0L, barSize, CornerRadiusKt.CornerRadius(radius, radius), null, 242);
        }

        return Unit.INSTANCE;
    }
}
