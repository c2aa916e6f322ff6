package app.ui

import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sign

object ButtonComposables {

    lateinit var appContext: Context

    @Composable
    fun availableProducts(
        modifier: Modifier = Modifier,
        message: String,
        onClick: (() -> Unit)? = null
    ) {
        val context = LocalContext.current
        drawContentColumn(modifier) {
            Text(
                text = message,
                modifier = Modifier.clickable(enabled = onClick != null) { onClick?.invoke() }
            )
        }
    }

    /**
     * The default format groups integral values below 1e15 in magnitude (1234.0 becomes "1,234")
     * and shows anything else with one decimal (2.5 stays "2.5").
     */
    @Composable
    fun numericDigit(
        number: Double,
        modifier: Modifier = Modifier,
        style: TextStyle,
        color: Color = ThemeColors.TextWhite,
        decimals: Int = 0,
        withSeparators: Boolean = true,
        format: (Double) -> String = standardFormat@{ num ->
            if (num == num.toLong().toDouble() && abs(num) < 1e15) String.format(Locale.US, "%,d", num.toLong()) else "%.1f".format(Locale.US, num)
        }
    ) {
        // With reduced motion or animations off, the final value is shown at once, rounded the
        // same way as animated frames. Decimals are capped at 9, so decimals = 2 turns 3.14159
        // into round(314.159) / 100 = 3.14.
        if (MotionSettings.isReduced() || !ThemeColors.Motion.animationsEnabled) {
            val rounded = if (decimals <= 0) round(number) else {
                val mult = 10.0.pow(minOf(decimals, 9).toDouble()); round(number * mult) / mult }
            Text(text = format(rounded), modifier = modifier, color = color, style = style.merge(currentTextStyle()))
            return
        }
        val fromValue = remember { mutableDoubleStateOf(number) }
        val toValue = remember { mutableDoubleStateOf(number) }
        // Sign of the last change: positive for an increase, negative for a decrease.
        val direction = remember { mutableStateOf(0) }
        val progress = remember { Animatable(1f) }
        val shown = remember {
            derivedStateOf {
                // Reading progress here makes the derived value follow every animation frame;
                // rounding keeps in-between frames at the requested number of decimals.
                val value = fromValue.doubleValue + (toValue.doubleValue - fromValue.doubleValue) * progress.value
                if (decimals <= 0) round(value) else {
                    val mult = 10.0.pow(minOf(decimals, 9).toDouble()); round(value * mult) / mult }
            }
        }
        // Keyed on number, so each new value restarts the count. The first run finds toValue
        // already equal and returns, so the initial value never animates.
        LaunchedEffect(number) {
            // The count starts from the previous target, not from the frame currently on screen.
            val previous = toValue.doubleValue
            if (previous == number) return@LaunchedEffect
            fromValue.doubleValue = previous
            toValue.doubleValue = number
            direction.value = (number - previous).sign.toInt()
            // Resetting to 0 first makes every change count over the full animation, even if the
            // last one had not finished.
            progress.snapTo(0f)
            progress.animateTo(1f)
        }
        // The text flashes in the change colour and fades back while the value counts.
        val textColor = if (withSeparators && direction.value != 0) {
            // At progress 0 the text is fully in the change colour and at 1 it is back to the base
            // colour. A direction of 0 means no change has happened yet, so no tint is applied.
            lerp(color, if (direction.value > 0) ThemeColors.Accent else ThemeColors.Negative, 1f - progress.value)
        } else {
            color
        }
        Text(text = format(shown.value), modifier = modifier, color = textColor, style = style.merge(currentTextStyle()))
    }

    @Composable
    fun showToggleSwitch(checked: Boolean, modifier: Modifier = Modifier, enabled: Boolean) {
        val view = LocalView.current
        val trackColor by animateColorAsState(
            if (checked) ThemeColors.Accent else ThemeColors.TransparentSurfaceWeb,
            MotionSpecs.colorSpec(),
            label = "ds-toggle-track"
        )
        val thumbOffset by animateDpAsState(
            if (checked) 20.dp else 0.dp,
            MotionSpecs.dpSpec(),
            label = "ds-toggle-thumb"
        )
        Box(modifier, contentAlignment = Alignment.Center) {
            Box(
                Modifier.size(51.dp, 31.dp)
                    .clip(AppShapes.pill())
                    .background(trackColor)
                    .border(AppBorders.Thin, if (checked) Color.Transparent else ThemeColors.Border, AppShapes.pill())
                    .padding(2.dp)
            ) {
                // Track 51 dp minus 2 dp padding each side leaves 47 dp; a 27 dp thumb can
                // therefore move 20 dp, matching the checked offset.
                Box(
                    Modifier.offset(x = thumbOffset)
                        .size(27.dp)
                        .shadow(2.dp, CircleShape)
                        .background(if (enabled) Color.White else Color.White.copy(alpha = 0.6f), CircleShape)
                )
            }
        }
    }

    @Composable
    fun showTitleBar(
        title: String, modifier: Modifier = Modifier,
        onBack: (() -> Unit)?,
        actions: @Composable RowScope.() -> Unit = { }
    ) {
        if (TitleBarStyle.isAlternate()) {
            showAlternateTitleBar(title, modifier, onBack, actions)
            return
        }
        Row(
            modifier.fillMaxWidth().heightIn(min = Dimens.TitleBarHeight).padding(horizontal = Spacing.screenEdge()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (onBack != null) renderCheckableItem(onBack, "Back", icon = AppIcons.Back)
            Text(
                text = title,
                modifier = Modifier.weight(1f)
                    .padding(horizontal = if (onBack != null) Spacing.gap() else Spacing.compact(), vertical = Spacing.gap())
                    .semantics { heading() },
                style = ThemeColors.Typography.title
            )
            actions()
        }
    }

    @Composable
    fun showProgressDots(state: FlightState, item: FlyingItem) {
        val progress = remember { Animatable(0f) }
        val view = LocalView.current
        // Captured once so the setting cannot change during a flight.
        val reducedMotion = remember { MotionSettings.isReduced() }
        // Keyed on item.id, so a new item restarts the flight. The haptic tick and onLanded run
        // only after the animation completes.
        LaunchedEffect(item.id) {
            if (reducedMotion) progress.snapTo(1f) else progress.animateTo(1f)
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            state.onLanded(item)
        }
        val density = LocalDensity.current
        val startSize = item.startSize
        // Sizes are at least 1 px so the box never collapses to zero.
        val width = with(density) { startSize.width.coerceAtLeast(1f).toDp() }
        val height = with(density) { startSize.height.coerceAtLeast(1f).toDp() }
        // Final scale relative to the start size; 0.4 when the start size is unknown.
        val scale = remember(item) {
            if (!(startSize.width <= 0f) && !(startSize.height <= 0f)) {
                val endSize = item.endSize
                // For a start of 100x50 and an end of 30x20 this is min(0.3, 0.4) = 0.3. The clamp
                // keeps it between 0.2 and 1, so the item never grows.
                min(endSize.width / startSize.width, endSize.height / startSize.height).coerceIn(0.2f, 1f)
            } else {
                0.4f
            }
        }
        if (!reducedMotion && item.showTrail) {
            if (!LowPowerMode.isActive()) {
                // Trailing copies are drawn first so the main copy stays on top.
                for ((delay, alpha) in TrailSteps.all.reversed()) {
                    showDotItem(width, height, progress, item, state, scale, reducedMotion, delay, alpha)
                }
            }
        }
        showDotItem(width, height, progress, item, state, scale, reducedMotion, 0f, 1f)
    }

    @Composable
    fun showDotItem(
        width: Dp,
        height: Dp,
        progress: Animatable<Float, AnimationVector1D>,
        item: FlyingItem,
        state: FlightState,
        scale: Float,
        reducedMotion: Boolean,
        delay: Float,
        alpha: Float
    ) {
        Box(
            Modifier.size(width, height).graphicsLayer {
                // Reading progress inside graphicsLayer updates the layer each frame without
                // recomposing. A copy with delay 0.1 waits at t = 0 until progress passes 0.1 and
                // reaches at most t = 0.9.
                val t = if (reducedMotion) progress.value else (progress.value - delay).coerceIn(0f, 1f)
                val position = state.positionOf(item, t)
                translationX = position.x
                translationY = position.y
                // Scale runs linearly from 1 to the target; with scale 0.4 at t = 0.5 this gives
                // 0.7.
                val currentScale = 1f + (scale - 1f) * t
                scaleX = currentScale
                scaleY = currentScale
                this.alpha = alpha
            }
        ) {
            item.content()
        }
    }
}
