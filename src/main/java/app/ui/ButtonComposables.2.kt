package app.ui

import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import kotlin.math.max
import kotlin.math.min

internal object ButtonComposables {
    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    @Composable
    fun drawBackground(
        modifier: Modifier,
        style: BackgroundStyle,
        animated: Boolean,
        forceStatic: Boolean
    ) {
        // Either switch turns effects off. The empty Box still applies the caller's modifier, so
        // the layout size stays the same.
        if (!AppColors.current().settings.backgroundEffects || AppColors.current().backgroundMode == Density.Off) {
            Box(modifier = modifier)
            return
        }

        // Grid mode only replaces the Aurora and Soft styles with Grid. Every other style is drawn
        // as requested.
        val effectiveStyle = if (AppColors.current().backgroundMode == Density.Grid && (style == BackgroundStyle.Aurora || style == BackgroundStyle.Soft)) {
            BackgroundStyle.Grid
        } else {
            style
        }

        // The Grid wave completes a cycle in 18 s, faster than the 26 s used by the other styles.
        val waveDurationMs = if (effectiveStyle == BackgroundStyle.Grid) 18_000 else 26_000
        // When not animated, the strength is 0, so the phase still exists but produces no visible
        // wave.
        val waveStrength = if (animated) 10 else 0
        val phase = rememberAnimatedPhase(waveDurationMs, waveStrength)
        // Keyed so the same drawer is reused across recompositions until one of these inputs
        // changes.
        val waveDrawer = remember(forceStatic, phase, effectiveStyle) {
            WaveDrawLambda(phase, true, effectiveStyle)
        }

        Box(
            modifier = modifier.drawBehind(waveDrawer)
        )
    }

    // Radial glow that fades from the tinted color to transparent
    fun DrawScope.drawGradientRect(
        alpha: Float,
        color: Color,
        centerX: Float,
        centerY: Float,
        radius: Float,
        intensity: Float
    ) {
        // The gradient radius equals the circle radius, so the glow reaches full transparency
        // exactly at the edge. Alpha is clamped because intensity * alpha can exceed 1, for
        // example 1.5 * 0.8 = 1.2, which becomes 1.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    color.copy(alpha = (intensity * alpha).coerceIn(0f, 1f)),
                    Color.Transparent
                ),
                center = Offset(centerX, centerY),
                radius = radius
            ),
            radius = radius,
            center = Offset(centerX, centerY)
        )
    }

    @Composable
    fun drawAppTitle(
        modifier: Modifier,
        appName: String?,
        includeAppContext: Boolean,
        onToggleAppContext: ((Boolean) -> Unit)?,
        appIcon: ImageVector?
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = Spacing.sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            appIcon?.let {
                ButtonComposables.renderIconBadge(
                    it,
                    Modifier.padding(end = Spacing.sm),
                    AppColors.current().textMuted,
                    Sizes.icon
                )
            }
            // Weight makes the text column take all width left after the icon.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                val checkboxLabel = "This app"
                val checkboxModifier = Modifier.semantics { heading() }
                Text(
                    text = checkboxLabel,
                    modifier = checkboxModifier,
                    color = AppColors.current().textPrimary,
                    style = AppColors.current().typography.titleSmall
                )
            }
        }
    }

    @Composable
    fun drawContrastLabel(
        modifier: Modifier = Modifier,
        text: String?,
        backgroundColor: Color
    ) {
        // The preview path handles both the dot and the chip and returns, so the outlined style
        // below is never reached in preview.
        if (PreviewMode2.isActive()) {
            if (text == null) {
                // Preview mode without label: just a circle
                Box(
                    modifier
                        .size(Sizes.dot)
                        .background(backgroundColor, CircleShape)
                )
            } else {
                // Preview mode with label: text on a filled chip
                val previewModifier = modifier
                    .background(backgroundColor, Shapes.control)
                    .padding(horizontal = Spacing.sm, vertical = Spacing.xs)
                val previewStyle = currentShape().badge.merge(currentTextStyle())
                // Pick white unless near-black text contrasts more with the background
                val lightColor = Color.White
                val bgLuminance = luminance(backgroundColor)
                val lightLuminance = luminance(lightColor)
                // Contrast ratio of the lighter to the darker luminance, each offset by 0.05 so a
                // black value never divides by zero. For example, a background luminance of 0.2
                // against white's 1.0 gives 1.05 / 0.25 = 4.2.
                val lightContrast = (max(bgLuminance, lightLuminance) + 0.05) / (min(bgLuminance, lightLuminance) + 0.05)
                val darkColor = Color(0xFF111114)
                val darkLuminance = luminance(darkColor)
                val darkContrast = (max(bgLuminance, darkLuminance) + 0.05) / (min(bgLuminance, darkLuminance) + 0.05)
                Text(
                    text = text,
                    modifier = previewModifier,
                    color = if (lightContrast >= darkContrast) lightColor else Color(0xFF111114),
                    maxLines = 1,
                    style = previewStyle
                )
            }
            return
        }
        if (text == null) {
            Box(
                modifier
                    .size(Sizes.dot)
                    .background(backgroundColor, CircleShape)
            )
        } else {
            // The outline drawer is rebuilt only when the background color changes.
            val outlineDrawer = remember(backgroundColor) {
                CircleDrawer(backgroundColor)
            }
            Text(
                text = text,
                modifier = modifier
                    .drawBehind(outlineDrawer)
                    .padding(horizontal = Spacing.sm, vertical = Spacing.xs),
                color = lerp(backgroundColor, AppColors.current().textPrimary, 0.35f),
                style = AppColors.current().typography.labelSmall.merge(currentTextStyle())
            )
        }
    }

    @Composable
    fun drawButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        kind: ButtonStyle = ButtonStyle.Primary,
        idleDescription: String? = null,
        enabled: Boolean = true,
        pulseDescription: String? = null,
        icon: ImageVector? = null
    ) {
        // In preview, the plain button is used and the press animation and haptics below are
        // skipped.
        if (PreviewMode2.isActive()) {
            DsButton(text, onClick, modifier, kind, null, enabled, pulseDescription, icon)
            return
        }
        // The same source is passed to the Button below, so its touches drive the pressed state
        // read here.
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        // Pressed buttons shrink slightly
        val scale = if (pressed && enabled) 0.97f else 1f
        val animatedScale = animateFloatAsState(
            targetValue = scale,
            animationSpec = PreviewMode2.pressSpec(),
            label = "dsBtn"
        )
        val view = LocalView.current

        // This is a minimum only, so larger content can still make the button taller.
        var interactiveModifier = modifier.heightIn(min = Sizes.buttonHeight)
        // Scaling in the graphics layer changes only drawing, not the measured size, so neighbours
        // don't shift while pressed.
        interactiveModifier = interactiveModifier.graphicsLayer {
            scaleX = animatedScale.value
            scaleY = animatedScale.value
        }
        if (pulseDescription != null) {
            // Applied only when a description is given, so the button's own text stays its label
            // otherwise.
            interactiveModifier = interactiveModifier.semantics {
                contentDescription = pulseDescription
            }
        }

        val disabledContainerColor = AppColors.current().surfaceMuted
        val disabledContentColor = AppColors.current().textMuted

        var interactionHandler = onClick
        // Only Primary buttons give haptic feedback, and it fires before the click handler runs.
        if (kind == ButtonStyle.Primary) {
            interactionHandler = {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onClick()
            }
        }

        val iconComposable: @Composable RowScope.() -> Unit = {
            if (icon != null) {
                // A null description marks the icon as decorative for accessibility services.
                Icon(icon, contentDescription = idleDescription)
            }
            Text(text)
        }

        when (kind) {
            ButtonStyle.Ghost -> {
                TextButton(
                    onClick = interactionHandler,
                    modifier = interactiveModifier,
                    enabled = enabled,
                    shape = Shapes.control,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = AppColors.current().accent,
                        disabledContentColor = disabledContentColor
                    ),
                    contentPadding = PaddingValues(Spacing.md, Spacing.sm, Spacing.md, Spacing.sm),
                    interactionSource = interactionSource,
                    content = iconComposable
                )
            }
            else -> {
                // Any style other than Ghost, Primary or Secondary falls to the danger colors
                // below.
                val colors = when (kind) {
                    ButtonStyle.Primary -> {
                        ButtonDefaults.buttonColors(
                            AppColors.current().accent,
                            AppColors.current().onAccent,
                            disabledContainerColor,
                            disabledContentColor
                        )
                    }
                    ButtonStyle.Secondary -> {
                        ButtonDefaults.buttonColors(
                            AppColors.current().accent.copy(alpha = 0.22f),
                            AppColors.current().textPrimary,
                            disabledContainerColor,
                            disabledContentColor
                        )
                    }
                    else -> {
                        ButtonDefaults.buttonColors(
                            AppColors.current().danger.copy(alpha = 0.2f),
                            lerp(AppColors.current().danger, AppColors.current().textPrimary, 0.35f),
                            disabledContainerColor,
                            disabledContentColor
                        )
                    }
                }
                Button(
                    onClick = interactionHandler,
                    modifier = interactiveModifier,
                    enabled = enabled,
                    shape = Shapes.control,
                    colors = colors,
                    contentPadding = PaddingValues(Spacing.xl, Spacing.sm, Spacing.xl, Spacing.sm),
                    interactionSource = interactionSource,
                    content = iconComposable
                )
            }
        }
    }

    @Composable
    fun drawContentColumn(
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // Continuous corners are used only in preview mode with that setting. Otherwise the
        // standard card shape applies.
        val cardShape = if (PreviewMode2.isActive()) {
            if (AppColors.current().settings.cornerStyle == "continuous") {
                ContinuousShape(AppColors.current().corners.card)
            } else {
                Shapes.card
            }
        } else {
            Shapes.card
        }
        val contentModifier = modifier
            .fillMaxWidth()
            .composed { cardSurface(cardShape, false) }
            .padding(horizontal = Spacing.md, vertical = Spacing.lg)
        Column(modifier = contentModifier) {
            content()
        }
    }

}
