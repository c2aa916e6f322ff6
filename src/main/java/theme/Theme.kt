/*
 * The names Parts.kt reads from `theme`: the store theme and a few sizes, each joined to the
 * app.ui member it stands for; the icon shape, the ring stroke and the indeterminate ring are the
 * parts app.ui has no counterpart for.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.AppComponents
import app.ui.AppTheme
import app.ui.ButtonComposables
import app.ui.Dimensions

/** The theme in use. */
fun storeTheme(): AppTheme = AppTheme.current

/** Side of an app icon in a tile. */
val AppIconSize: Dp = 48.dp

/** Rounded square of the app icons. */
val IconShape: Shape = RoundedCornerShape(14.dp)

/** Width of the install progress ring. */
val RingStroke: Dp = 3.dp

/** The smallest spacing step. */
val SmallGap: Dp get() = Dimensions.spacingXSmall().dp

/** A progress bar filled to [fraction]. */
@Composable
fun ProgressStrip(fraction: Float) = AppComponents.drawGrowingContainer(fraction)

/** A small coloured label. */
@Composable
fun StatusPill(modifier: Modifier, text: String, color: Color) = ButtonComposables.drawContrastLabel(modifier, text, color)

/** A phase running from 0 to 1 every [durationMs]. */
@Composable
fun rememberPhase(durationMs: Int): State<Float> = AppComponents.rememberAnimatedPhase(durationMs)

/** A quarter arc in [color] turning around the element, for work whose progress is unknown. */
fun Modifier.indeterminateRing(color: Color): Modifier = composed {
    val phase = AppComponents.rememberAnimatedPhase(1200)
    drawBehind {
        val stroke = RingStroke.toPx()
        drawArc(
            color = color,
            startAngle = phase.value * 360f - 90f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
    }
}
