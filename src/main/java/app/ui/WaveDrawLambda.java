/*
 * Paints an animated background chosen by the style's ordinal: three or two drifting glows, a grid
 * with scrolling horizontal lines, or a field of 48 twinkling dots. The phase state is read on
 * each draw and turned into an angle in radians. Every branch's strength k is the theme's motion
 * intensity clamped to 0..1.5, times the glow setting when highlighted.
 */
package app.ui;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.util.InlineClassHelperKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.runtime.State;

public final class WaveDrawLambda implements Function1 {
    /**
     * Expected to hold a Number; values 0 to 1 cover one full turn of the sine and cosine motion.
     */
    public final State phase;
    public final boolean highlighted;
    public final BackgroundStyle style;

    public WaveDrawLambda(State animatedColor, boolean z, BackgroundStyle backgroundStyle) {
        this.phase = animatedColor;
        this.highlighted = z;
        this.style = backgroundStyle;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        // A phase of 0.25 gives an angle of about 1.571 radians, a quarter turn.
        float floatValue = ((Number) phase.getValue()).floatValue() * 2.0f * 3.1415927f;
        float width = InlineClassHelperKt.unpackFloat1(ComposeJava.drawSize(drawScope));
        float height = InlineClassHelperKt.unpackFloat2(ComposeJava.drawSize(drawScope));
        float f = this.highlighted ? AppTheme.current().getSettings().getGlow() : 1.0f;
        // Intensity 2.0 is capped at 1.5, and a negative value is raised to 0; with highlighted
        // set and glow 0.8, that gives k = 1.2.
        float k = RangesKt.coerceAtMost(RangesKt.coerceAtLeast(AppTheme.current().getSettings().getMotionEnabled() ? AppTheme.current().getSettings().getMotionIntensity() : 0.0f, 0.0f), 1.5f) * f;
        int ordinal = this.style.ordinal();
        // Ordinals 0 and 1 place glows whose positions follow the sine and cosine of the angle, so
        // they drift as the phase advances.
        if (ordinal == 0) {
            long primary = AppTheme.current().getPrimary();
            double d = floatValue;
            ComposeJava.drawGlow(drawScope, k, primary, ComposeJava.scaled((float) Math.sin(d), 0.15f, 0.2f, width), ComposeJava.scaled((float) Math.cos(d), 0.07f, 0.12f, height), width * 0.95f, 0.22f);
            ComposeJava.drawGlow(drawScope, k, AppTheme.current().getSecondary(), ComposeJava.scaled((float) Math.cos(d), 0.08f, 0.88f, width), ComposeJava.scaled((float) Math.sin(d), 0.1f, 0.55f, height), width * 0.8f, 0.14f);
            // The tertiary glow uses twice the angle for x, so it moves sideways at double the
            // rate of the others.
            ComposeJava.drawGlow(drawScope, k, AppTheme.current().getTertiary(), ComposeJava.scaled((float) Math.sin(floatValue * 2.0f), 0.1f, 0.3f, width), ComposeJava.scaled((float) Math.cos(d), 0.04f, 0.98f, height), width * 0.7f, 0.09f);
        } else if (ordinal == 1) {
            long primary2 = AppTheme.current().getPrimary();
            double d2 = floatValue;
            ComposeJava.drawGlow(drawScope, k, primary2, ComposeJava.scaled((float) Math.sin(d2), 0.12f, 0.2f, width), ComposeJava.scaled((float) Math.cos(d2), 0.05f, 0.1f, height), width * 0.9f, 0.12f);
            ComposeJava.drawGlow(drawScope, k, AppTheme.current().getSecondary(), ComposeJava.scaled((float) Math.cos(d2), 0.06f, 0.9f, width), ComposeJava.scaled((float) Math.sin(d2), 0.08f, 0.6f, height), width * 0.75f, 0.07f);
        } else if (ordinal == 2) {
            // Grid spacing is 0.6 of Spacing.grid in pixels; it must be positive or the loops
            // below never end.
            float step = ComposeJava.toPx(drawScope, Spacing.grid) * 0.6f;
            // Line alpha is k * 0.07, so k 1.0 gives 0.07.
            float n = RangesKt.coerceIn(k * 0.07f, 0.0f, 1.0f);
            // Vertical lines stay fixed at x = 0, step, 2 * step and so on, up to width.
            for (float f2 = 0.0f; f2 <= width; f2 += step) {
                ComposeJava.drawLine(drawScope, ComposeJava.colorWithAlpha(n, AppTheme.current().getPrimary()), OffsetKt.Offset(f2, 0.0f), OffsetKt.Offset(f2, height));
            }
            // Horizontal lines scroll with the phase and fade in towards the bottom
            for (float floatValue2 = (((Number) phase.getValue()).floatValue() * step) % step; floatValue2 <= height; floatValue2 += step) {
                // The start offset is phase * step mod step, so phase 0.5 with step 20 starts the
                // lines at y = 10; alpha goes from 0.4 times n at the top to n at the bottom.
                ComposeJava.drawLine(drawScope, ComposeJava.colorWithAlpha((floatValue2 / height * 0.6f + 0.4f) * n, AppTheme.current().getPrimary()), OffsetKt.Offset(0.0f, floatValue2), OffsetKt.Offset(width, floatValue2));
            }
            // One glow at the top centre, x half the width and y 0, is drawn over the grid.
            ComposeJava.drawGlow(drawScope, k, AppTheme.current().getPrimary(), width * 0.5f, 0.0f, width * 0.9f, 0.14f);
        } else if (ordinal != 3) {
            // Any ordinal outside 0 through 3 throws instead of drawing nothing.
            throw new NoWhenBranchMatchedException();
        } else {
            // Draws 48 dots, and the same index always lands in the same spot.
            for (int i = 0; i < 48; i++) {
                // Pseudo-random but stable position for each star
                float f4 = i * 7919 % 1000 / 1000.0f;
                // x comes from i * 7919 mod 1000 and y from i * 104729 mod 1000, each scaled into
                // 0..1; i = 1 gives x 0.919 and y 0.729.
                float f5 = 104729 * i % 1000 / 1000.0f;
                // Maps the sine into 0..1, and the i * 1.7 offset keeps the dots from pulsing in
                // step.
                float twinkle = (float) Math.sin(i * 1.7f + floatValue) * 0.5f + 0.5f;
                long white = ColorKt.Color(0xFFFFFFFF);
                // Dot size is 1 + 1.2 times its x fraction, so dots further right are larger, from
                // 1 to just under 2.2; alpha passes twinkle and k through scaled and is clamped to
                // 0..1.
                ComposeJava.fillCircle(drawScope, ComposeJava.colorWithAlpha(RangesKt.coerceIn(ComposeJava.scaled(twinkle, 0.22f, 0.08f, k), 0.0f, 1.0f), white), 1.2f * f4 + 1.0f, OffsetKt.Offset(f4 * width, f5 * height), null, 120);
            }
            // A faint glow at 80% width and 10% height is drawn over the dots.
            ComposeJava.drawGlow(drawScope, k, AppTheme.current().getPrimary(), width * 0.8f, height * 0.1f, width * 0.7f, 0.08f);
        }
        return Unit.INSTANCE;
    }
}
