/*
 * Supplies the app's Compose building blocks: an animated number, a toggle, title bars, buttons,
 * cards, chips, dialogs, headers, error blocks, key-value lists, icon buttons, list rows, skeleton
 * lines, snackbars and switch rows, plus effects for flying items and backgrounds. Many entry
 * points first check a flag, such as PreviewMode2.isActive, AppComponents.isFeatureEnabled,
 * isClarityThemeEnabled or TitleBarStyle.isAlternate, and then return early after delegating to a
 * Ds-prefixed counterpart; otherwise they build the UI themselves from theme tokens like
 * AppColors.current(), Spacing and Shapes. Helpers such as renderIconBadge, renderCheckableItem,
 * drawButton and cardSurface are reused by other members here. Animated values are mostly read
 * inside graphicsLayer or drawBehind blocks, so each frame redraws without recomposing.
 */
package app.ui

import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.AppComponents.withSurface
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sign
import app.ui.ThemeColorTokens as ThemeColors
import app.ui.Dimens
import app.ui.Dimens as Dimensions
import app.ui.ActionMenus.isClarityThemeEnabled
import app.ui.AppComponents.currentTextStyle
import app.ui.AppComponents.luminance
import app.ui.AppComponents.rememberAnimatedPhase

object ButtonComposables {

    @Composable
    fun availableProducts(
        modifier: Modifier = Modifier,
        message: String,
        onClick: (() -> Unit)? = null
    ) {
        // The message is placed inside the shared card column, so it gets the card surface and
        // padding that drawContentColumn applies.
        drawContentColumn(modifier) {
            // The click modifier is always attached, but it only reacts when onClick is non-null,
            // because enabled follows that check.
            Text(
                text = message,
                modifier = Modifier.clickable(enabled = onClick != null) { onClick?.invoke() }
            )
        }
    }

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
        // When reduced motion applies or animations are off, the value is rounded once and drawn,
        // with no counting and no colour flash.
        if (MotionSettings.isReduced() || !ThemeColors.Motion.animationsEnabled) {
            // Rounding to a number of decimals scales, rounds and divides. For example, decimals 2
            // with 3.14159 gives 314.159, which rounds to 314 and divides to 3.14. Decimals are
            // capped at 9.
            val rounded = if (decimals <= 0) round(number) else {
                val mult = 10.0.pow(minOf(decimals, 9).toDouble()); round(number * mult) / mult }
            Text(text = format(rounded), modifier = modifier, color = color, style = style.merge(currentTextStyle()))
            return
        }
        // fromValue and toValue hold the two ends of the current count. Both start at the first
        // number, so the first composition shows it without animating.
        val fromValue = remember { mutableDoubleStateOf(number) }
        val toValue = remember { mutableDoubleStateOf(number) }
        // Sign of the last change: positive for an increase, negative for a decrease.
        val direction = remember { mutableStateOf(0) }
        // progress runs from 0 to 1 across one change. It starts at 1 so the first frame shows
        // toValue exactly.
        val progress = remember { Animatable(1f) }
        val shown = remember {
            // derivedStateOf recomputes the shown value only when fromValue, toValue or progress
            // change. For example, going from 100 to 150 at progress 0.5 gives 100 + 50 × 0.5 =
            // 125, which is then rounded the same way as the static path.
            derivedStateOf {
                val value = fromValue.doubleValue + (toValue.doubleValue - fromValue.doubleValue) * progress.value
                if (decimals <= 0) round(value) else {
                    val mult = 10.0.pow(minOf(decimals, 9).toDouble()); round(value * mult) / mult }
            }
        }
        // The effect restarts whenever number changes. Each new count starts from the previous
        // target, not from the value currently on screen, so a change that arrives mid-count jumps
        // to the old target first.
        LaunchedEffect(number) {
            val previous = toValue.doubleValue
            // An unchanged number leaves the current animation and direction untouched.
            if (previous == number) return@LaunchedEffect
            fromValue.doubleValue = previous
            toValue.doubleValue = number
            // sign() gives +1, -1 or 0. Because equal values return early, only +1 and -1 are
            // stored here.
            direction.value = (number - previous).sign.toInt()
            // progress is snapped back to 0 before it animates, so every change counts over the
            // full range.
            progress.snapTo(0f)
            progress.animateTo(1f)
        }
        // The text flashes in the change colour and fades back while the value counts.
        val textColor = if (withSeparators && direction.value != 0) {
            // The blend weight is 1 - progress. At the start of a count the text is fully Accent
            // for a rise or Negative for a fall, and it returns to the base colour as progress
            // reaches 1. For example, at progress 0.25 the text is 75% change colour.
            lerp(color, if (direction.value > 0) ThemeColors.Accent else ThemeColors.Negative, 1f - progress.value)
        } else {
            color
        }
        // format receives the value already rounded to decimals. The default formatter prints
        // whole numbers below 1e15 with comma grouping, for example 1234.0 as "1,234", and prints
        // other values with one decimal, for example 12.5 as "12.5".
        Text(text = format(shown.value), modifier = modifier, color = textColor, style = style.merge(currentTextStyle()))
    }

    @Composable
    fun showToggleSwitch(checked: Boolean, modifier: Modifier = Modifier, enabled: Boolean) {
        val view = LocalView.current
        // The track fades between Accent and the transparent surface colour as checked changes.
        val trackColor by animateColorAsState(
            if (checked) ThemeColors.Accent else ThemeColors.TransparentSurfaceWeb,
            MotionSpecs.colorSpec(),
            label = "ds-toggle-track"
        )
        // The thumb travel is the inner track width minus the thumb: 51dp minus 2 × 2dp of padding
        // leaves 47dp, and 47 − 27 = 20dp.
        val thumbOffset by animateDpAsState(
            if (checked) 20.dp else 0.dp,
            MotionSpecs.dpSpec(),
            label = "ds-toggle-thumb"
        )
        Box(modifier, contentAlignment = Alignment.Center) {
            // The track is a pill. Its outline is drawn only when unchecked, because a checked
            // track gets a transparent border.
            Box(
                Modifier.size(51.dp, 31.dp)
                    .clip(AppShapes.pill())
                    .background(trackColor)
                    .border(AppBorders.Thin, if (checked) Color.Transparent else ThemeColors.Border, AppShapes.pill())
                    .padding(2.dp)
            ) {
                // enabled only dims the thumb to 60% white. This composable attaches no click
                // handling, so toggling is left to the caller.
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
        // The alternate title bar style hands the whole bar to DsTopBar and skips the layout
        // below.
        if (TitleBarStyle.isAlternate()) {
            DsTopBar(title, modifier, onBack, actions)
            return
        }
        Row(
            modifier.fillMaxWidth().heightIn(min = Dimens.TitleBarHeight).padding(horizontal = Spacing.screenEdge()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back control only appears when onBack is given, as a circular icon button with
            // the accessibility label "Back".
            if (onBack != null) renderCheckableItem(onBack, "Back", icon = AppIcons.arrowBack())
            // weight(1f) lets the title take the leftover width, which pushes actions to the end.
            // Its start padding shrinks to the compact gap when there is no back button.
            Text(
                text = title,
                modifier = Modifier.weight(1f)
                    .padding(horizontal = if (onBack != null) Spacing.gap() else Spacing.compact(), vertical = Spacing.gap())
                    .semantics { heading() },
                style = ThemeColors.Typography.title
            )
            // actions run in RowScope, so callers can use weight and alignment in the trailing
            // slot.
            actions()
        }
    }

    @Composable
    fun showProgressDots(state: FlightState, item: FlyingItem) {
        // One Animatable drives the main copy and every trail copy. Each copy derives its own
        // lagged t from it.
        val progress = remember { Animatable(0f) }
        val view = LocalView.current
        // Reduced motion is read once and remembered for the lifetime of this composable, so a
        // later settings change does not affect a flight already in progress.
        val reducedMotion = remember { MotionSettings.isReduced() }
        // The flight restarts when the item id changes. Haptic feedback and state.onLanded fire
        // only after progress reaches 1, or right away under reduced motion.
        LaunchedEffect(item.id) {
            progress.snapTo(0f)
            if (reducedMotion) progress.snapTo(1f) else progress.animateTo(1f)
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            state.onLanded(item)
        }
        val density = LocalDensity.current
        val startSize = item.startSize
        // Sizes are clamped to at least 1px before conversion, so an unmeasured start size still
        // gives a non-zero box.
        val width = with(density) { startSize.width.coerceAtLeast(1f).toDp() }
        val height = with(density) { startSize.height.coerceAtLeast(1f).toDp() }
        // Final scale relative to the start size; 0.4 when the start size is unknown.
        val scale = remember(item) {
            if (!(startSize.width <= 0f) && !(startSize.height <= 0f)) {
                val endSize = item.endSize
                min(endSize.width / startSize.width, endSize.height / startSize.height).coerceIn(0.2f, 1f)
            } else {
                0.4f
            }
        }
        // Trail copies are skipped under reduced motion, when the item has no trail, or in
        // low-power mode.
        if (!reducedMotion && item.showTrail) {
            if (!LowPowerMode.isActive()) {
                // Trailing copies are drawn first so the main copy stays on top.
                for ((delay, alpha) in TrailSteps.all.reversed()) {
                    // Each trail step passes its own delay and alpha. With a delay the copy stays
                    // at t = 0 until progress passes that delay, so it lags behind the main copy.
                    showDotItem(width, height, progress, item, state, scale, reducedMotion, delay, alpha)
                }
            }
        }
        // The main copy has no delay and full opacity. It is composed last so it draws above the
        // trail copies.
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
                // Under reduced motion the delay is ignored, so every copy sits exactly where the
                // main copy is.
                val t = if (reducedMotion) progress.value else (progress.value - delay).coerceIn(0f, 1f)
                // The screen position for t comes from the flight state, and the translation moves
                // this fixed-size box along that path.
                val position = state.positionOf(item, t)
                translationX = position.x
                translationY = position.y
                // The scale runs linearly from 1 at t = 0 to the final scale at t = 1. For
                // example, t = 0.5 with a scale of 0.4 gives 0.7.
                val currentScale = 1f + (scale - 1f) * t
                scaleX = currentScale
                scaleY = currentScale
                this.alpha = alpha
            }
        ) {
            item.content()
        }
    }

    @Composable
    fun drawBackground(
        modifier: Modifier,
        style: BackgroundStyle,
        animated: Boolean,
        forceStatic: Boolean
    ) {
        // When background effects are off, or the mode is Off, an empty Box still applies the
        // modifier, so layout size is kept with nothing drawn.
        if (!AppColors.current().settings.backgroundEffects || AppColors.current().backgroundMode == Density.Off) {
            Box(modifier = modifier)
            return
        }

        // Grid mode replaces the Aurora and Soft styles with Grid. Any other style passes through
        // unchanged.
        val effectiveStyle = if (AppColors.current().backgroundMode == Density.Grid && (style == BackgroundStyle.Aurora || style == BackgroundStyle.Soft)) {
            BackgroundStyle.Grid
        } else {
            style
        }

        // Grid waves cycle over 18 seconds and other styles over 26. A strength of 0 is passed
        // when animated is false.
        val waveDurationMs = if (effectiveStyle == BackgroundStyle.Grid) 18_000 else 26_000
        val waveStrength = if (animated) 10 else 0
        val phase = rememberAnimatedPhase(waveDurationMs, waveStrength)
        // The drawer is rebuilt only when forceStatic, the phase or the effective style changes.
        // drawBehind then calls it on every draw.
        val waveDrawer = remember(forceStatic, phase, effectiveStyle) {
            WaveDrawLambda(phase, true, effectiveStyle)
        }

        Box(
            modifier = modifier.drawBehind { waveDrawer(this) }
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
        // The circle and the gradient share one centre and radius, so the glow fades to fully
        // transparent exactly at the circle's edge.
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
            // The leading icon is drawn only when appIcon is non-null, tinted with the muted text
            // colour.
            appIcon?.let {
                ButtonComposables.renderIconBadge(
                    it,
                    Modifier.padding(end = Spacing.sm),
                    AppColors.current().textMuted,
                    Sizes.icon
                )
            }
            // The column takes the remaining width after the icon and holds a fixed "This app"
            // label, marked as a heading for accessibility.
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
    @JvmName("drawContrastLabel")
    fun drawContrastLabel(
        modifier: Modifier = Modifier,
        text: String?,
        backgroundColor: Color
    ) {
        // Preview mode has its own rendering and returns early, so none of the outline drawing
        // below runs there.
        if (PreviewMode2.isActive()) {
            // A null text means a plain dot in the background colour, with no label.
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
                // The chip uses the shared small label style, merged with the current text style
                // so those settings win.
                val previewStyle = AppComponents.currentShape.smallLabelStyle.merge(currentTextStyle())
                // Pick white unless near-black text contrasts more with the background
                val lightColor = Color.White
                val bgLuminance = luminance(backgroundColor)
                val lightLuminance = luminance(lightColor)
                // This uses the standard contrast ratio, (lighter + 0.05) / (darker + 0.05). For
                // example, with luminances of 0.2 for the background, 1.0 for white and 0.01 for
                // the dark colour, white gives 1.05 / 0.25 = 4.2 and dark gives 0.25 / 0.06 ≈
                // 4.17, so white wins narrowly.
                val lightContrast = (max(bgLuminance, lightLuminance) + 0.05) / (min(bgLuminance, lightLuminance) + 0.05)
                val darkColor = Color(0xFF111114)
                val darkLuminance = luminance(darkColor)
                val darkContrast = (max(bgLuminance, darkLuminance) + 0.05) / (min(bgLuminance, darkLuminance) + 0.05)
                // Ties go to white because the check is >=. maxLines 1 keeps the chip to a single
                // line.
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
        // Outside preview mode a null text still draws the same plain dot.
        if (text == null) {
            Box(
                modifier
                    .size(Sizes.dot)
                    .background(backgroundColor, CircleShape)
            )
        } else {
            // The outline drawer is rebuilt only when the background colour changes. It receives
            // the colour's packed value as a Long.
            val outlineDrawer = remember(backgroundColor) {
                CircleDrawer(backgroundColor.value.toLong())
            }
            // The label colour is 35% of the way from the background colour to the primary text
            // colour, so it stays tinted by the chip's colour.
            Text(
                text = text,
                modifier = modifier
                    .drawBehind { outlineDrawer(this) }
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
        // In preview mode the whole button is handed to DsButton, passing null where
        // idleDescription would go.
        if (PreviewMode2.isActive()) {
            DsButton(text, onClick, modifier, kind, null, enabled, pulseDescription, icon)
            return
        }
        // One interaction source is shared by the press observer and the Material button, so
        // presses on the button drive the shrink animation.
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

        var interactiveModifier = modifier.heightIn(min = Sizes.buttonHeight)
        // The scale is read inside graphicsLayer, so animation frames only redraw and do not
        // recompose the button.
        interactiveModifier = interactiveModifier.graphicsLayer {
            scaleX = animatedScale.value
            scaleY = animatedScale.value
        }
        // pulseDescription, when given, is added as a content description on the button's
        // modifier.
        if (pulseDescription != null) {
            interactiveModifier = interactiveModifier.semantics {
                contentDescription = pulseDescription
            }
        }

        val disabledContainerColor = AppColors.current().surfaceMuted
        val disabledContentColor = AppColors.current().textMuted

        // Only Primary buttons add a VIRTUAL_KEY haptic before calling onClick. Other kinds call
        // onClick directly.
        var interactionHandler = onClick
        if (kind == ButtonStyle.Primary) {
            interactionHandler = {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onClick()
            }
        }

        // The content shows the optional icon, described by idleDescription, followed by the text.
        val iconComposable: @Composable RowScope.() -> Unit = {
            if (icon != null) {
                Icon(icon, contentDescription = idleDescription)
            }
            Text(text)
        }

        when (kind) {
            // Ghost buttons are text buttons in the accent colour with medium horizontal padding.
            // All other kinds use a filled Button with extra-large horizontal padding.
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
                // Primary fills with accent and onAccent, and Secondary uses a 22% accent tint
                // with primary text. Every other kind, including Tonal as used by showError, gets
                // a 20% danger tint with text 35% toward the primary text colour.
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
        // The continuous corner shape is only used in preview mode when the corner style setting
        // is "continuous". Everywhere else the standard card shape is used.
        val cardShape = if (PreviewMode2.isActive()) {
            if (AppColors.current().settings.cornerStyle == "continuous") {
                ContinuousShape(AppColors.current().corners.card)
            } else {
                Shapes.card
            }
        } else {
            Shapes.card
        }
        // The card surface is applied before padding, so the padding sits inside the card and the
        // content is inset from its outline.
        val contentModifier = modifier
            .fillMaxWidth()
            .composed { cardSurface(cardShape, false) }
            .padding(horizontal = Spacing.md, vertical = Spacing.lg)
        Column(modifier = contentModifier) {
            content()
        }
    }



    /**
     * Selectable chip with animated background and edge colours.
     *
     * - Selected: accent-tinted background and edge, a leading mark and a heavier label
     * - Unselected: muted surface background and outline edge
     * - Delegates to [DesignComponents.Chip] when the feature flag is on
     *
     * @param label    Chip text.
     * @param selected Whether this chip is the active selection.
     */
    @Composable
    @JvmName("Chip")
    fun Chip(
        label: String,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        data: String? = null,
        colors: Color? = null,
        enabled: Boolean = true,
        shape: String? = null
    ) {
        // With the feature flag on, every argument is passed to DsFilterChip and nothing below
        // runs.
        if ((AppComponents.isFeatureEnabled())) {
            DsFilterChip(label, selected, onClick, modifier, data, colors, enabled, shape)
            return
        }
        val view = LocalView.current
        // A selected chip fills with a 24% accent tint and an unselected one with a 50% surface
        // tint. Both colours, and the edge colour, animate over 120 ms.
        val backgroundColor = if (selected) {
            AppColors.current().accent.copy(alpha = 0.24f)
        } else {
            AppColors.current().surface.copy(alpha = 0.5f)
        }
        val chipBackground = animateColorAsState(backgroundColor, Motion.tween(120), "dsChipBg")
        val chipEdge = animateColorAsState(
            if (selected) AppColors.current().accent else AppColors.current().outline,
            Motion.tween(120),
            "dsChipEdge",
        )
        Box(
            modifier =
                modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // This layout step measures and places the content unchanged at its own
                        // size, before the minimum interactive size is applied around it.
                        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                    }
                    .minimumInteractiveComponentSize(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier =
                        Modifier
                            .heightIn(min = DesignTokens.Sizes.chipHeight)
                            .drawBehind {
                                // The corner radius is half the height, which makes a pill shape.
                                // For example, a 32dp-high chip gets 16dp corners. The fill is
                                // drawn first and the 1dp edge stroke on top.
                                val corner = CornerRadius(size.height / 2f)
                                drawRoundRect(color = chipBackground.value, cornerRadius = corner)
                                drawRoundRect(
                                    color = chipEdge.value,
                                    cornerRadius = corner,
                                    style = Stroke(width = 1.dp.toPx()),
                                )
                            }.withSurface(
                        {
                            // A tap gives a VIRTUAL_KEY haptic and then calls onClick. The click
                            // surface uses the chip shape and respects enabled.
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            onClick()
                        },
                        enabled,
                        AppShapes.chip,
                    )
                        .semantics {
                            this.selected = selected
                            // When shape is given, it is used as the chip's accessibility state
                            // description.
                            if (shape != null) stateDescription = shape
                        }
                        .padding(horizontal = DesignTokens.Spacing.medium, vertical = DesignTokens.Spacing.small),
                horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.tiny),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only selected chips get the leading check mark, sized slightly smaller than the
                // standard icon. The label text is also semibold when selected.
                if (selected) {
                    renderIconBadge(
                        AppIcons.check(),
                        Modifier,
                        AppColors.current().accent,
                        DesignTokens.Sizes.icon - DesignTokens.Spacing.tiny,
                    )
                }
                Text(
                    text = label,
                    color = AppColors.current().onSurface,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    softWrap = false,
                    maxLines = 1,
                    style = AppColors.current().typography.label,
                )
            }
        }
    }

    /**
     * Horizontally scrollable row whose children are spaced evenly and centred vertically.
     *
     * @param content Row content.
     */
    @Composable
    fun IconContainer(
        modifier: Modifier = Modifier,
        content: @Composable RowScope.() -> Unit
    ) {
        // The scroll state is read both by the scroll modifier and by the edge-fade drawing, which
        // decides from it which edges to fade.
        val scrollState = rememberScrollState()
        Row(
            modifier =
                modifier
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        // The content is drawn first, then masked. With DstIn, transparent parts
                        // of the gradient erase content and black parts keep it.
                        drawContent()
                        // Fade the edges that still have content scrolled out of view.
                        val fade = 20.dp.toPx()
                        // The left edge fades only once the row has scrolled away from the start.
                        if (scrollState.value > 0) {
                            drawRect(
                                brush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), startX = 0f, endX = fade),
                                size = Size(fade, size.height),
                                blendMode = BlendMode.DstIn,
                            )
                        }
                        // The right edge fades while more content remains to scroll toward the
                        // end.
                        if (scrollState.value < scrollState.maxValue) {
                            drawRect(
                                brush = Brush.horizontalGradient(
                                    listOf(Color.Black, Color.Transparent),
                                    startX = size.width - fade,
                                    endX = size.width,
                                ),
                                topLeft = Offset(size.width - fade, 0f),
                                size = Size(fade, size.height),
                                blendMode = BlendMode.DstIn,
                            )
                        }
                    }
                    .horizontalScroll(scrollState)
                    .semantics { isTraversalGroup = true },
            horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fade is set before horizontalScroll in the modifier chain, so it stays fixed at
            // the viewport edges while the children scroll underneath.
            content()
        }
    }

    /**
     * Alert dialog with a title, an optional message, a confirm button and a dismiss button.
     *
     * @param title          Dialog title.
     * @param onDismiss      Called when the dialog is dismissed or the dismiss button is pressed.
     * @param confirmLabel   Label for the confirm button.
     * @param onConfirm      Click handler for the confirm button.
     * @param dismissLabel   Label for the dismiss button.
     * @param message        Optional body text.
     * @param confirmEnabled Gates the confirm button.
     */
    @Composable
    fun ConfirmDialogActions(
        title: String,
        onDismiss: () -> Unit,
        confirmLabel: String,
        onConfirm: () -> Unit,
        dismissLabel: String = "Cancel",
        message: String?,
        confirmEnabled: Boolean = true,
        content: (@Composable ColumnScope.() -> Unit)? = null,
    ) {
        // With the feature flag on, DsConfirmDialog gets every argument, with a null content
        // replaced by an empty slot.
        if ((AppComponents.isFeatureEnabled())) {
            DsConfirmDialog(title, onDismiss, confirmLabel, onConfirm, dismissLabel, message, confirmEnabled, content ?: {})
            return
        }
        // A null message gives a null text slot, so the dialog shows no body area rather than an
        // empty one.
        val messageSlot: (@Composable () -> Unit)? = if (message == null) null else (@Composable { Text(text = message) })
        // Both a dismiss request, such as tapping outside or pressing back, and the dismiss button
        // call the same onDismiss.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm, enabled = confirmEnabled) {
                    Text(text = confirmLabel)
                }
            },
            modifier = Modifier.dialogSurface(),
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = dismissLabel)
                }
            },
            title = { Text(text = title) },
            text = messageSlot,
            shape = MaterialTheme.shapes.extraLarge,
            containerColor = AppColors.current().surface,
            titleContentColor = AppColors.current().onSurface,
            textContentColor = AppColors.current().textMuted,
            tonalElevation = 0.dp,
        )
    }

    /**
     * Centred header with a title, a subtitle and an optional muted caption.
     *
     * @param title    Primary line (required).
     * @param subtitle Secondary line.
     * @param caption  Optional tertiary muted text.
     */
    @Composable
    fun TitleWithSubtitle(
        title: String,
        subtitle: String,
        modifier: Modifier = Modifier,
        caption: String? = null,
        data: String? = null,
        onClick: (() -> Unit)? = null,
        contentItem: (@Composable () -> Unit)? = null,
    ) {
        // With the feature flag on, the whole header goes to DsEmptyState, along with data,
        // onClick and contentItem.
        if ((AppComponents.isFeatureEnabled())) {
            DsEmptyState(title, subtitle, modifier, caption, data, onClick, contentItem)
            return
        }
        // The panel fills the width with medium corners and large inner padding. Title, subtitle
        // and caption are stacked and centred with small gaps.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .surfacePanel(DesignTokens.Spacing.medium)
                    .padding(DesignTokens.Spacing.large),
            verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                modifier = Modifier.clearAndSetSemantics { heading() },
                style = AppColors.current().typography.title,
            )
            Text(
                text = subtitle,
                textAlign = TextAlign.Center,
                style = AppColors.current().typography.body,
            )
            // The caption is only added when it is non-null, in a muted caption style.
            if (caption != null) {
                Text(
                    text = caption,
                    color = AppColors.current().textMuted,
                    textAlign = TextAlign.Center,
                    style = AppColors.current().typography.caption,
                )
            }
        }
    }

    // Error message composable: a warning icon, the title and the message text,
    // merged into one semantics node, followed by an optional retry button.

    @Composable
    fun showError(message: String, modifier: Modifier = Modifier, onRetry: (() -> Unit)?, title: String) {
        // The clarity theme removes elevation and switches the icon and text styles, as the
        // branches below show.
        val isClarityTheme = ActionMenus.isClarityThemeEnabled()
        val fullWidth = modifier.fillMaxWidth()
        // The clarity theme draws the block without elevation.
        val elevated = if (isClarityTheme) {
            CheckboxDefaults.withElevation(fullWidth, 0.dp)
        } else {
            CheckboxDefaults.withElevation(fullWidth, Dimensions.getSpacingMedium())
        }
        Column(
            elevated.padding(Dimensions.getSpacingXLarge()),
            verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingLarge()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // mergeDescendants makes accessibility services read the icon, title and message as
            // one node, while the retry button stays separate.
            Column(
                Modifier.semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingLarge()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The registry's "Warning" icon is used when found, and the built-in rounded
                // warning icon otherwise.
                val warningIcon = IconRegistry.findIcon("Warning") ?: Icons.Rounded.Warning
                // Under the clarity theme the icon is muted and 48dp. Otherwise it uses the accent
                // colour and the theme's large icon size.
                renderIconBadge(
                    warningIcon,
                    Modifier,
                    if (isClarityTheme) AppColors.current().muted else AppColors.current().accent,
                    if (isClarityTheme) 48.dp else AppColors.current().sizes.iconLarge
                )
                Text(
                    title,
                    textAlign = TextAlign.Center,
                    style = if (isClarityTheme) AppComponents.currentShape.titleStyle else AppColors.current().typography.titleStyle
                )
                Text(
                    message,
                    color = AppColors.current().muted,
                    textAlign = TextAlign.Center,
                    style = if (isClarityTheme) AppComponents.currentShape.bodyStyle else AppColors.current().typography.bodyStyle
                )
            }
            if (onRetry != null) {
                // The retry button uses the Tonal kind, which in drawButton falls to the
                // danger-tinted colours and adds no haptic.
                drawButton("Try again", onRetry, Modifier.padding(top = Dimensions.getSpacingLarge()), ButtonStyle.Tonal)
            }
        }
    }

        @Composable
        fun renderKeyValueList(items: List<Pair<String, String>>, modifier: Modifier = Modifier, compact: Boolean = false) {
            // The measure policy is remembered and rebuilt only when compact changes, not for
            // every new list of items.
            val measurePolicy = remember(compact) { keyValueMeasurePolicy(compact) }
            // Each pair becomes one Column child of the Layout, and the measure policy decides
            // where those children go.
            Layout(
                content = {
                    items.forEach { (label, value) ->
                        Column {
                            // Labels may wrap to two lines before ellipsizing, while values are
                            // limited to one line.
                            Text(
                                label,
                                color = ThemeHolder.current().textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = ThemeHolder.current().typography.caption,
                            )
                            Text(
                                value,
                                color = ThemeHolder.current().textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = ThemeHolder.current().typography.title.merge(currentTextStyle()),
                            )
                        }
                    }
                },
                modifier = modifier.fillMaxWidth(),
                measurePolicy = measurePolicy,
            )
        }

        @Composable
        fun renderCheckableItem(
            onClick: () -> Unit,
            label: String,
            modifier: Modifier = Modifier,
            enabled: Boolean = true,
            color: Color = ThemeHolder.current().textPrimary,
            selected: Boolean = false,
            text: String? = null,
            content: (@Composable () -> Unit)? = null,
            icon: ImageVector?,
        ) {
            // A disabled item tints its content with 70% of the secondary text colour instead of
            // the given colour.
            val tint = if (enabled) color else ThemeHolder.current().textSecondary.copy(alpha = 0.7f)
            // The size is fixed. A selected item adds a 22% accent circle behind the content, and
            // presses are handled by pressable clipped to a circle.
            Box(
                modifier = modifier.size(Spacing.toggleSize)
                    .then(
                        if (selected) Modifier.background(ThemeHolder.current().accent.copy(alpha = 0.22f), CircleShape)
                        else Modifier
                    )
                    .pressable(onClick, enabled, CircleShape)
                    .semantics(mergeDescendants = false) { contentDescription = label },
                contentAlignment = Alignment.Center,
            ) {
                // The outer box carries the label; the inner content is hidden from accessibility.
                Box(modifier = Modifier.clearAndSetSemantics { }) {
                    // Content priority is icon first, then text, then the custom content slot.
                    // Only one of them is shown.
                    if (icon != null) {
                        renderIconBadge(icon, color = tint)
                    } else {
                        if (text != null) {
                            Text(text, color = tint, style = ThemeHolder.current().typography.button)
                        } else {
                            content?.invoke()
                        }
                    }
                }
            }
        }

        @Composable
        fun renderLabeledField(
            label: String,
            modifier: Modifier = Modifier,
            value: String? = null,
            leading: (@Composable () -> Unit)? = null,
            trailing: (@Composable () -> Unit)? = null,
            onClick: (() -> Unit)? = null,
            enabled: Boolean = true,
            showChevron: Boolean = false,
        ) {
            // With the clarity theme on, DsListItem renders the row and nothing below runs.
            if (isClarityThemeEnabled()) {
                DsListItem(
                    modifier = modifier,
                    title = label,
                    subtitle = value,
                    leading = leading,
                    trailing = trailing,
                    onClick = onClick,
                    enabled = enabled,
                    showChevron = showChevron,
                )
                return
            }
            // The row only becomes pressable when onClick is given, with a slight 0.985 press
            // scale.
            Row(
                modifier = (if (onClick != null) modifier.fillMaxWidth().pressable(onClick, enabled, pressedScale = 0.985f)
                else modifier.fillMaxWidth())
                    .heightIn(min = Spacing.rowMinHeight)
                    .padding(horizontal = Insets.content(), vertical = Insets.content()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title and the optional value share the weighted column, so the trailing
                // content sits at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(label, color = ThemeHolder.current().textPrimary, style = ThemeHolder.current().typography.title)
                    value?.let { Text(it, color = ThemeHolder.current().textSecondary, style = ThemeHolder.current().typography.subtitle) }
                }
                // Trailing content wins over the chevron. The chevron appears only when
                // showChevron is set and the row is clickable.
                if (trailing != null) {
                    Box(modifier = Modifier.padding(start = Insets.gap())) {
                        trailing()
                    }
                } else if (showChevron && onClick != null) {
                    renderIconBadge(
                        AppIcons.chevronRight(),
                        Modifier.padding(start = Insets.gap()),
                        color = ThemeHolder.current().textSecondary,
                    )
                }
            }
        }

        @Composable
        @JvmName("renderIconBadge")
        fun renderIconBadge(
            icon: ImageVector,
            modifier: Modifier = Modifier,
            color: Color = ThemeHolder.current().textPrimary,
            size: Dp = Spacing.iconSize,
        ) {
            // The content description is null, so the icon is decorative and callers label the
            // surrounding element themselves.
            Icon(icon, contentDescription = null, tint = color, modifier = modifier.size(size))
        }


    
    
    /**
     *  DS Skeleton — tasarım sistemi açıksa çağrı otomatik olarak
     *  DsSkeleton bileşenine düşer.
     */
    @Suppress("LongParameterList")
    @Composable
    fun shimmerLines(
        modifier: Modifier = Modifier,
        count: Int = 3,
        lineHeight: Dp = 16.dp,
        widths: List<Float>? = null
    ) {
        // With the feature flag on, DsSkeleton receives the same arguments and nothing below runs.
        if (AppComponents.isFeatureEnabled()) {
            DsSkeleton(modifier, count, lineHeight, widths)
            return
        }
        // With reduced motion the lines stay static
        val shimmer: State<Float>? = if (!AnimationDefaults.shouldSkipAnimation()) {
            // The transition loops from 0 to 1 every 1280 ms with linear easing, restarting at 0
            // each cycle.
            val transition = rememberInfiniteTransition(label = "dsShimmer")
            transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1280, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "t"
            )
        } else {
            null
        }
        // clearAndSetSemantics hides the placeholder lines from accessibility services.
        Column(
            modifier.fillMaxWidth().clearAndSetSemantics {},
            verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingMedium())
        ) {
            // Each line's width fraction comes from widths when that index exists. Otherwise the
            // last line of a multi-line block is 60% wide and all others are full width. For
            // example, count 3 with no widths gives 1, 1 and 0.6, and count 1 gives 1.
            repeat(count) { index ->
                val w = if (widths != null && widths.getOrNull(index) != null) widths[index] else if (index == count - 1 && count > 1) 0.6f else 1f
                Box(
                    modifier = Modifier
                        .fillMaxWidth(w)
                        .height(lineHeight)
                        .clip(AppColors.current().shapes.small)
                        .drawBehind {
                            // Each line is offset a little so the highlight moves down the block
                            val progress = ((shimmer?.value ?: 0f) + index * 0.15f) % 1f
                            drawRect(Color.Gray.copy(alpha = 0.08f + 0.08f * progress))
                        }
                )
            }
        }
    }

    @Composable
    fun labelText(hostState: SnackbarHostState, modifier: Modifier) {
        // Each snackbar queued on hostState is shown with the default Material Snackbar.
        SnackbarHost(hostState, modifier) { data -> Snackbar(data) }
    }

    /**
     * A standardized switch row with label and optional helper text.
     */
    @Composable
    fun switchRow(
        title: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier,
        subtitle: String?,
        enabled: Boolean
    ) {
        // Native DS path
        if (AppComponents.isFeatureEnabled()) {
            // With the feature flag on, DsSwitchRow renders the row and the steps below are
            // skipped.
            DsSwitchRow(title, checked, onCheckedChange, modifier, subtitle, enabled)
            return
        }
        val view = LocalView.current
        // The interaction source is shared with toggleable, so pressing anywhere on the row drives
        // its 0.985 shrink.
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        val animatedScale by animateFloatAsState(targetValue = if (pressed) 0.985f else 1f, animationSpec = AnimationDefaults.fastSpringSpec(), label = "dsSwitchRow")
        Row(
            modifier = modifier
                .fillMaxWidth()
                .graphicsLayer {
                    scaleX = animatedScale
                    scaleY = animatedScale
                }
                .clip(AppShapes.getRowShape())
                .toggleable(
                    value = checked,
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    enabled = enabled,
                    role = Role.Switch,
                    onValueChange = { newValue ->
                        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        onCheckedChange(newValue)
                    }
                )
                .heightIn(min = Sizes.rowMinHeight)
                .padding(horizontal = Dimensions.getSpacingMedium(), vertical = Dimensions.getSpacingMedium()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title and subtitle column takes the leftover width, with a small gap before the
            // switch.
            Column(modifier = Modifier.weight(1f).padding(end = Dimensions.getSpacingSmall())) {
                Text(text = title, color = AppColors.current().primaryColor, style = AppColors.current().typography.title)
                if (subtitle != null) {
                    Text(text = subtitle, color = AppColors.current().secondaryColor, style = AppColors.current().typography.body)
                }
            }
            // The whole row toggles, so the switch itself takes no clicks
            Switch(checked = checked, onCheckedChange = null, enabled = enabled)
        }
    }

    @Composable
    @JvmName("infoText")
    fun infoText(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        bold: Boolean = false,
        color: Color = AppColors.current().accentColor
    ) {
        // The box is at least the minimum touch target in both directions, even for short text.
        Box(
            modifier = modifier
                .heightIn(min = Sizes.minTouchTarget)
                .widthIn(min = Sizes.minTouchTarget)
                .withSurface(onClick, enabled, AppShapes.getButtonShape(), Role.Button)
                .padding(horizontal = Dimensions.getSpacingSmall()),
            contentAlignment = Alignment.Center
        ) {
            // bold switches both the base style and the weight. A null weight when not bold leaves
            // the style's own weight in place.
            val style = if (bold) AppComponents.currentShape.titleStyle else AppComponents.currentShape.bodyStyle
            Text(
                text = text,
                color = if (enabled) color else AppColors.current().secondaryColor,
                fontWeight = if (bold) FontWeight.Bold else null,
                style = style
            )
        }
    }

    /**
     * A card's surface in [shape]: the theme's surface colour inside a hairline outline; [elevated]
     * adds a soft shadow under it.
     */
    fun cardSurface(shape: Shape, elevated: Boolean): Modifier {
        // The shadow comes first so it is drawn outside the clip. Without it the chain starts from
        // a plain Modifier.
        val base = if (elevated) Modifier.shadow(Dimens.shadowSoft, shape) else Modifier
        // Clipping before the background keeps the fill inside the shape, and the border is drawn
        // last, on top, along the same shape.
        return base.clip(shape).background(AppColors.current().surface).border(BorderWidth.thin, AppColors.current().outline, shape)
    }

    /** A dialog's surface: the shadow of [DialogDefaults.surfaceEffect] under it. */
    fun Modifier.dialogSurface(): Modifier = this.then(DialogDefaults.surfaceEffect)

    /** A raised panel with corners of [radius], filled with the theme's raised surface colour. */
    fun Modifier.surfacePanel(radius: Dp): Modifier =
        this.clip(RoundedCornerShape(radius)).background(AppColors.current().surfaceRaised)

}
