/*
 * Provides Compose building blocks for the app: a flip card, a pulsing tinted box, a load
 * crossfade, a theme provider, drawing modifiers, form fields, a last-updated label, a progress
 * bar, a sync banner and a collapsible section. ThemeProvider turns the palette from
 * AppColors.current into a Material 3 colour scheme, shapes and typography, and refreshes
 * AnimatorSettings on each composition and on each resume. The other composables read the same
 * palette through AppColors, ThemeHolder or dsTheme each time they compose. Motion settings pick
 * between animated and static paths, and some composables hand off to Ds variants when the clarity
 * theme is on.
 */
package app.ui

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import androidx.core.view.HapticFeedbackConstantsCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.math.pow
import kotlinx.coroutines.delay
import app.ui.ButtonComposables.showProgressDots

// Animated flip card, tinted box, crossfade swap, theme provider and the colour,
// shape, text style and animation helpers that these composables use.
object AppComponents {

    /**
     * Set once from the first ThemeProvider composition and never cleared; it holds the
     * application context, which lives as long as the process, not any single activity.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Turns the card around the Y axis between front and back; when motion is reduced or flipCards
     * is off, it crossfades the two faces instead.
     */
    @Composable
    fun FlipCard(
        flipped: Boolean,
        front: @Composable () -> Unit,
        back: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        haptics: Boolean,
    ) {
        // Either setting alone picks the calm path, and the early return means the rotation state
        // below is never created on that path.
        if (Motion.reduceMotion() || !AppColors.current.settings.flipCards) {
            Crossfade(
                targetState = flipped,
                modifier = modifier,
                animationSpec = Motion.fade(200),
                label = "ds-flip-calm",
            ) { isFlipped ->
                if (isFlipped) back() else front()
            }
            return
        }
        // The angle animates from 0 to 180 when flipped and back again; the face swap below is
        // driven by this animated value, not by the flipped flag itself.
        val rotation by animateFloatAsState(
            targetValue = if (flipped) 180f else 0f,
            animationSpec = Motion.flip(),
            label = "ds-flip",
        )
        val view = LocalView.current
        // Read as a plain float so the graphicsLayer block can scale the camera distance to
        // pixels.
        val density = LocalDensity.current.density
        // The swap happens at 90 degrees, when the card is edge-on and neither face is visible, so
        // the change of content cannot be seen.
        val showBack = rotation >= 90f
        // Starts equal to the first showBack, so no haptic fires on the first composition, only on
        // a later crossing.
        var lastShowBack by remember { mutableStateOf(showBack) }
        // Keyed on showBack, so the effect runs once per crossing of 90 degrees, not on every
        // animation frame.
        LaunchedEffect(showBack) {
            if (showBack != lastShowBack) {
                if (haptics) {
                    view.performHapticFeedback(HapticFeedbackConstantsCompat.CONFIRM)
                }
                // Recording the new side here stops a repeat run of the effect from firing a
                // second haptic for the same crossing.
                lastShowBack = showBack
            }
        }
        Box(
            modifier = modifier.graphicsLayer {
                rotationY = rotation
                // A camera distance of 12 density units keeps the perspective mild, so the near
                // edge does not balloon toward the viewer mid-turn.
                cameraDistance = 12f * density
            },
            contentAlignment = Alignment.Center,
        ) {
            // Past 90 degrees the whole box is turned more than half way, so without the inner
            // 180-degree turn the back face would read mirror-reversed.
            if (showBack) {
                // the back face is mirrored so it reads correctly once the card is turned
                Box(Modifier.graphicsLayer { rotationY = 180f }, contentAlignment = Alignment.Center) { back() }
            } else {
                front()
            }
        }
    }

    /**
     * Draws a radial tint whose strength pulses with a looping phase; when not visible, no phase
     * animation is created and nothing is drawn.
     */
    @Composable
    fun TintedBox(color: Color, visible: Boolean, modifier: Modifier = Modifier) {
        // The phase runs from 0 to 1 over 1800 ms and restarts, so the tint grows and then drops
        // back to nothing on each loop.
        val phase = if (visible) rememberAnimatedPhase(1800) else null
        Box(
            modifier
                .size(Sizes.tintedBox)
                .drawBehind {
                    // A null phase exits the draw block, leaving the box transparent but still
                    // taking its fixed size.
                    val p = phase?.value ?: return@drawBehind
                    // Centre alpha is 0.13 times the phase, so at phase 0.5 it is 0.065, fading to
                    // fully clear at 0.9 of the larger side.
                    val brush = Brush.radialGradient(
                        0f to color.copy(alpha = 0.13f * p),
                        1f to color.copy(alpha = 0f),
                        center = center, radius = size.maxDimension * 0.9f,
                    )
                    drawRect(brush = brush)
                },
        )
    }

    /**
     * Crossfades between a placeholder and the content; content always receives the last non-null
     * value.
     */
    @Composable
    fun CrossfadeSwap(
        value: Boolean?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit,
        content: @Composable (Boolean) -> Unit,
    ) {
        // hold the last non-null value so the transition animates from real content
        val held = remember { mutableStateOf(value) }
        // Written during composition; a null never overwrites the held value, so it keeps the last
        // real Boolean.
        if (value != null) held.value = value

        // The target is only loaded or not loaded, so a change from true to false with no null
        // between does not crossfade; the content just recomposes.
        Crossfade(
            targetState = value != null,
            modifier = modifier,
            animationSpec = Motion.fade(200),
            label = "loadSwap4c",
        ) { isLoaded ->
            val last = held.value
            // When value turns null, the outgoing content still reads the held value, so it fades
            // out showing real data instead of blanking first.
            if (isLoaded && last != null) content(last) else placeholder()
        }
    }

    /**
     * The options parameter is not read; colours, shapes and type all come from AppColors.current.
     */
    @Composable
    fun ThemeProvider(options: ThemeOptions? = null, content: @Composable () -> Unit) {
        val context = LocalContext.current
        // Only the first provider to compose sets the shared context; later ones leave it
        // untouched.
        if (appContext == null) {
            appContext = context.applicationContext
        }
        // Runs on every recomposition and again on each ON_RESUME below, so a change to the system
        // animation setting made while the app was in the background takes effect on return.
        AnimatorSettings.refresh(context)
        val activityLifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so a new owner removes the old observer before a new one
        // is added, and disposal always detaches it.
        DisposableEffect(activityLifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    AnimatorSettings.refresh(context)
                }
            }
            activityLifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                activityLifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Keeps the system bar icons in step with the palette.
        val hydratedTheme = AppColors.current
        val view = LocalView.current
        // SideEffect runs after every successful composition, so the status bar icons follow each
        // palette change, including a switch between dark and light.
        SideEffect {
            // When the view's context is not itself an Activity, no window can be reached and the
            // status bar is left as it is.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !hydratedTheme.isDark
        }

        // The dark and light branches map the palette to the same roles; they differ in the fixed
        // error container and default scrim colours.
        val currentTheme = AppColors.current
        val settings = currentTheme.settings
        // onPrimary and scrim accept override ARGB ints from settings; when absent, onPrimary
        // falls back to the background and scrim to a fixed translucent black.
        val colors = if (currentTheme.isDark) {
            darkColorScheme(
                primary = currentTheme.primary,
                onPrimary = settings.onPrimaryOverride?.let { Color(it) } ?: currentTheme.background,
                primaryContainer = currentTheme.container,
                onPrimaryContainer = currentTheme.textPrimary,
                secondary = currentTheme.secondary,
                onSecondary = currentTheme.background,
                secondaryContainer = currentTheme.container,
                onSecondaryContainer = currentTheme.textPrimary,
                background = currentTheme.background,
                onBackground = currentTheme.textPrimary,
                surface = currentTheme.surface,
                onSurface = currentTheme.textPrimary,
                surfaceVariant = currentTheme.surfaceVariant,
                onSurfaceVariant = currentTheme.textSecondary,
                error = currentTheme.error,
                onError = currentTheme.background,
                errorContainer = Color(0xFF4A1F28),
                onErrorContainer = currentTheme.textPrimary,
                outline = currentTheme.outline,
                outlineVariant = currentTheme.outlineVariant,
                scrim = settings.scrimOverride?.let { Color(it) } ?: Color(0xCC000000),
                surfaceContainer = currentTheme.surface,
                surfaceContainerHigh = currentTheme.surfaceVariant,
                surfaceContainerHighest = currentTheme.surfaceHighest,
                surfaceContainerLow = currentTheme.surface,
            )
        } else {
            lightColorScheme(
                primary = currentTheme.primary,
                onPrimary = settings.onPrimaryOverride?.let { Color(it) } ?: currentTheme.background,
                primaryContainer = currentTheme.container,
                onPrimaryContainer = currentTheme.textPrimary,
                secondary = currentTheme.secondary,
                onSecondary = currentTheme.background,
                secondaryContainer = currentTheme.container,
                onSecondaryContainer = currentTheme.textPrimary,
                background = currentTheme.background,
                onBackground = currentTheme.textPrimary,
                surface = currentTheme.surface,
                onSurface = currentTheme.textPrimary,
                surfaceVariant = currentTheme.surfaceVariant,
                onSurfaceVariant = currentTheme.textSecondary,
                error = currentTheme.error,
                onError = currentTheme.background,
                errorContainer = Color(0xFFF6D5D1),
                onErrorContainer = currentTheme.textPrimary,
                outline = currentTheme.outline,
                outlineVariant = currentTheme.outlineVariant,
                scrim = settings.scrimOverride?.let { Color(it) } ?: Color(0x99000000),
                surfaceContainer = currentTheme.surface,
                surfaceContainerHigh = currentTheme.surfaceVariant,
                surfaceContainerHighest = currentTheme.surfaceHighest,
                surfaceContainerLow = currentTheme.surface,
            )
        }
        // The three smallest shapes come from ColorRole, and large and extraLarge share the
        // palette's large shape.
        val shapes = Shapes(
            extraSmall = ColorRole.extraSmall(),
            small = ColorRole.small(),
            medium = ColorRole.medium(),
            large = AppColors.current.shapes.large,
            extraLarge = AppColors.current.shapes.large,
        )
        val text = AppColors.current.typography
        // Several Material roles share one palette style, and labelLarge and labelMedium are sized
        // copies of label at 14/20 sp and 12/16 sp.
        val type = Typography(
            displayLarge = text.display,
            displayMedium = text.display,
            displaySmall = text.headline,
            headlineLarge = text.headline,
            headlineMedium = text.headline,
            headlineSmall = text.title,
            titleLarge = text.headline,
            titleMedium = text.title,
            titleSmall = text.label,
            bodyLarge = text.body,
            bodyMedium = text.body,
            bodySmall = text.caption,
            labelLarge = text.label.copy(fontSize = 14.sp, lineHeight = 20.sp),
            labelMedium = text.label.copy(fontSize = 12.sp, lineHeight = 16.sp),
            labelSmall = text.micro,
        )
        // Content sees this Material theme as well as the palette read directly by the other
        // composables in this object.
        MaterialTheme(
            colorScheme = colors,
            shapes = shapes,
            typography = type,
        ) {
            content()
        }
    }

    /**
     * Under the green theme, confidence is a threshold: below 0.5 it picks surfaceHighest,
     * otherwise surfaceVariant. Elsewhere, confidence becomes the alpha of surfaceVariant. In
     * FieldCard, 0.3 therefore gives surfaceHighest for the disabled fill under the green theme
     * and a 30 percent fill otherwise.
     */
    fun selectAccent(confidence: Float): Color = if (ThemeFlags.greenTheme()) {
        if (confidence < 0.5f) AppColors.current.surfaceHighest else AppColors.current.surfaceVariant
    } else {
        AppColors.current.surfaceVariant.copy(alpha = confidence)
    }

    /**
     * Draws a blurred shadow of the given colour behind the content, sized to the content's
     * bounds.
     */
    fun Modifier.withShadow(color: Color, shadow: Dp, alpha: Float): Modifier {
        val offset = Dp.Unspecified
        return this.drawBehind {
            drawIntoCanvas { canvas ->
                val paint = Paint()
                val frameworkPaint = paint.asFrameworkPaint()
                // The paint itself is fully clear, so the rectangle adds no fill and only its
                // shadow layer shows.
                frameworkPaint.color = color.copy(alpha = 0f).toArgb()
                // The blur radius is the shadow width in pixels; the x offset is always 0, and the
                // y offset is 0 because the offset is unspecified.
                frameworkPaint.setShadowLayer(
                    shadow.toPx(),
                    0f,
                    if (offset.isSpecified) offset.toPx() else 0f,
                    color.copy(alpha = alpha).toArgb(),
                )
                canvas.drawRect(0f, 0f, size.width, size.height, paint)
            }
        }
    }

    /**
     * Adds clipping, a dimmed alpha when disabled and a clickable with the theme's indication;
     * composed gives each element its own interaction source.
     */
    fun Modifier.withSurface(
        onClick: () -> Unit,
        enabled: Boolean = true,
        shape: Shape = ColorRole.extraSmall(),
        role: Role = Role.Button,
        contentDescription: String? = null,
        disabledAlpha: Float = 0.97f,
    ): Modifier = this.composed {
        val interaction = remember { MutableInteractionSource() }
        // The clip comes before clickable, so the press indication is bounded by the shape.
        Modifier
            .clip(shape)
            .alpha(if (enabled) 1f else disabledAlpha)
            .clickable(
                interactionSource = interaction,
                indication = LocalIndication.current,
                enabled = enabled,
                onClickLabel = contentDescription,
                role = role,
                onClick = onClick,
            )
    }

    /**
     * Picks a look for each GlowPhase: no change, a tinted fill, or a primary-coloured shadow of
     * soft or strong width under a surface fill.
     */
    fun Modifier.applyPhase(phase: GlowPhase, shape: CornerBasedShape): Modifier {
        // The primary colour is read when the modifier is built, so a later palette change is
        // picked up only when applyPhase is called again.
        val l1 = AppColors.current.primary
        return when (phase) {
            GlowPhase.Plain -> this
            GlowPhase.Tinted -> this.composed {
                Modifier.clip(shape).background(AppColors.current.surfaceVariant)
            }
            // The shadow is drawn outside the clip, so it spreads past the rounded shape while the
            // surface fill stays inside it.
            GlowPhase.Soft -> this.withShadow(l1, Dimens.shadowSoft + Dimens.shadowSpread, 0.5f).composed {
                Modifier.clip(shape).background(AppColors.current.surface)
            }
            GlowPhase.Strong -> this.withShadow(l1, Dimens.shadowStrong, 0.9f).composed {
                Modifier.clip(shape).background(AppColors.current.surface)
            }
        }
    }

    /**
     * Recomputed from the current typography on every read; nothing is cached.
     */
    val currentShape: ScaledTextStyles
        get() = AppColors.current.typography.scaled()

    fun currentTextStyle(): TextStyle =
        AppColors.current.typography.emphasis

    val currentPrimaryColor: Color
        get() = AppColors.current.textPrimary

    val currentSecondaryColor: Color
        get() = AppColors.current.textSecondary

    /**
     * Returns relative luminance from 0 for black to 1 for white; the three weights sum to 1.
     */
    fun luminance(color: Color): Double {
        fun linearize(channelValue: Float): Double {
            val channel = channelValue.toDouble()
            // Small channel values scale linearly and larger ones follow a power curve; a channel
            // of 0.5 gives about 0.214.
            return if (channel <= 0.03928) channel / 12.92 else ((channel + 0.055) / 1.055).pow(2.4)
        }
        // Green carries most of the weight, so pure green gives 0.7152 and pure blue only 0.0722.
        val red = linearize(color.red) * 0.2126
        val green = linearize(color.green) * 0.7152
        val blue = linearize(color.blue) * 0.0722
        return red + green + blue
    }

    /**
     * Paints a soft circular glow centred on the element that reaches past its edges by the chip
     * glow radius.
     */
    fun Modifier.withGlow(color: Color): Modifier {
        val glowRadius = ChipColorsDefaults.glowRadius
        return this.composed {
            Modifier.drawBehind {
                // For a 40 px square with an 8 dp glow radius at density 2, the radius is 20 + 16
                // = 36 px, so the glow reaches 16 px past each side.
                val radiusPx = size.minDimension / 2f + glowRadius.toPx()
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(color.copy(alpha = 0.35f), Color.Transparent),
                        center = center,
                        radius = radiusPx,
                    ),
                    radius = radiusPx,
                )
            }
        }
    }

    /**
     * Any exception while reading the setting yields true, so the feature stays on when the
     * palette cannot be read.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = runCatching {
        AppColors.current.settings.featureEnabled
    }.getOrDefault(true)

    /**
     * Returns a State that loops from 0 to 1 linearly, optionally starting after a delay; with
     * reduced motion it stays at 0.
     */
    @Composable
    fun rememberAnimatedPhase(durationMs: Int, delayMs: Int = 0): State<Float> {
        if (Motion.reduceMotion()) {
            val value = remember { mutableFloatStateOf(0f) }
            return value
        }
        // Scaled by the animation-speed setting (1.0 leaves it unchanged), floored at 1 ms.
        val speed = AppColors.current.settings.animationSpeed
        // Speed is clamped to 0.5 to 2.0 before dividing, so 1800 ms at speed 2 becomes 900 ms,
        // and at speed 0.25 it becomes 3600 ms.
        val effectiveDuration = if (speed == 1f) durationMs
            else (durationMs / speed.coerceIn(0.5f, 2.0f)).toInt().coerceAtLeast(1)
        // A start delay cannot be expressed by the infinite transition below, so delayed phases
        // drive their own coroutine loop.
        return if (delayMs > 0) {
            val phase = remember { mutableFloatStateOf(0f) }
            // A change of duration or delay cancels the running loop and starts again from 0 after
            // the delay.
            LaunchedEffect(effectiveDuration, delayMs) {
                delay(delayMs.toLong())
                // Each pass animates 0 to 1 and then starts over at 0, matching the Restart mode
                // of the undelayed branch.
                while (true) {
                    animate(
                        initialValue = 0f,
                        targetValue = 1f,
                        animationSpec = tween(effectiveDuration, easing = LinearEasing),
                    ) { value, _ ->
                        phase.floatValue = value
                    }
                }
            }
            phase
        } else {
            // Without a delay, all such phases with the same duration start together and stay in
            // step.
            val transition = rememberInfiniteTransition(label = "ds-phase")
            transition.animateFloat(
                initialValue = 0f, targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    tween(effectiveDuration, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "ds-p",
            )
        }
    }

    // Field card, field list and last-updated label. These members declared elsewhere in the object
    // are used here:
    //   @Composable fun showProgressDots(themeState: ThemeState, sizeSpec: SizeSpec)
    //   @Composable fun TintedBox(value: Color, enabled: Boolean, modifier: Modifier = Modifier)
    //   fun selectAccent(value: Float): Color

    @Composable
    fun FieldCard(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        label: String? = null,
        placeholder: String?,
        leadingText: String? = null,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)? = null,
        singleLine: Boolean,
        minLines: Int = 1,
        maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        enabled: Boolean,
        readOnly: Boolean = false,
        isError: Boolean = false,
        supportingText: String? = null,
        isPassword: Boolean = false,
        isNumber: Boolean = false,
        showClear: Boolean = true,
        shape: Shape
    ) {
        // The same source is passed to the text field, so its focus state drives the edge colour
        // and border width here.
        val interactionSource = remember { MutableInteractionSource() }
        // Reads focus as Compose state, so a focus change recomposes the edge colour and border
        // width.
        val focused by interactionSource.collectIsFocusedAsState()
        var passwordVisible by remember { mutableStateOf(false) }

        // A plain text keyboard becomes the password or number keyboard when the field asks for it
        val effectiveKeyboardOptions = when {
            // Only a Text keyboard is replaced; a caller's explicit keyboard type is kept.
            // Password is checked first, so it wins when both flags are set.
            isPassword && keyboardOptions.keyboardType == KeyboardType.Text ->
                keyboardOptions.copy(keyboardType = KeyboardType.Password)
            isNumber && keyboardOptions.keyboardType == KeyboardType.Text ->
                keyboardOptions.copy(keyboardType = KeyboardType.Number)
            else -> keyboardOptions
        }

        // A password field masks its text until the Show button flips passwordVisible; the
        // caller's transformation applies only while the text is shown.
        val fieldVisualTransformation =
            if (isPassword && !passwordVisible) PasswordVisualTransformation() else visualTransformation

        // Error takes priority over focus, so a focused field in error still shows the error
        // colour.
        val edgeTarget = if (isError) {
            dsTheme().error
        } else if (focused) {
            dsTheme().accent
        } else {
            dsTheme().outline
        }
        // The edge colour fades over 120 ms rather than jumping when focus or error changes.
        val edgeColor by animateColorAsState(edgeTarget, Motion.tween(120), label = "dsFieldEdge")

        // The clear button needs text to clear and a field the user may edit; password fields
        // never get it.
        val showClearButton = showClear && enabled && !readOnly && !isPassword && value.isNotEmpty()
        // The trailing slot is set to null when none of its three parts will show, so the field
        // reserves no empty space.
        val hasTrailing = trailingIcon != null || showClearButton || isPassword

        // An error message is exposed to accessibility on the column only when there is also
        // supporting text to announce.
        Column(
            modifier = modifier.semantics {
                if (isError && supportingText != null) error(supportingText)
            }
        ) {
            // The built-in borders are all transparent below; the visible edge is the border
            // modifier, thin when idle and thick when focused or in error.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = FieldMetrics.minHeight)
                    .border(
                        if (!focused && !isError) BorderWidth.thin else BorderWidth.thick,
                        edgeColor,
                        shape
                    ),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = dsTheme().typography.body,
                label = label?.let { text -> { Text(text) } },
                placeholder = placeholder?.let { text -> { Text(text) } },
                leadingIcon = leadingIcon ?: leadingText?.let { text -> { Text(text) } },
                trailingIcon = if (!hasTrailing) null else {
                    {
                        // The caller's trailing icon comes first, then clear, then the show/hide
                        // toggle.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            trailingIcon?.invoke()
                            if (showClearButton) {
                                // Clearing goes through onValueChange with an empty string, so the
                                // caller's state stays the single source of the text.
                                IconButton(onClick = { onValueChange("") }) {
                                    Icon(Icons.Filled.Clear, contentDescription = "Clear")
                                }
                            }
                            // The toggle state lives in this composable and resets to hidden if
                            // the field leaves composition.
                            if (isPassword) {
                                TextButton(onClick = { passwordVisible = !passwordVisible }) {
                                    Text(if (passwordVisible) "Hide" else "Show")
                                }
                            }
                        }
                    }
                },
                isError = isError,
                visualTransformation = fieldVisualTransformation,
                keyboardOptions = effectiveKeyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                interactionSource = interactionSource,
                shape = shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = dsTheme().text,
                    unfocusedTextColor = dsTheme().text,
                    disabledTextColor = dsTheme().muted,
                    errorTextColor = dsTheme().text,
                    focusedContainerColor = selectAccent(0.75f),
                    unfocusedContainerColor = selectAccent(0.55f),
                    disabledContainerColor = selectAccent(0.3f),
                    errorContainerColor = dsTheme().error.copy(alpha = 0.1f),
                    cursorColor = dsTheme().accent,
                    errorCursorColor = dsTheme().error,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent,
                    focusedLabelColor = dsTheme().accent,
                    unfocusedLabelColor = dsTheme().muted,
                    disabledLabelColor = dsTheme().muted,
                    errorLabelColor = dsTheme().error,
                    focusedPlaceholderColor = dsTheme().muted,
                    unfocusedPlaceholderColor = dsTheme().muted,
                    errorPlaceholderColor = dsTheme().muted,
                    focusedLeadingIconColor = dsTheme().muted,
                    unfocusedLeadingIconColor = dsTheme().muted,
                    errorLeadingIconColor = dsTheme().error,
                    focusedTrailingIconColor = dsTheme().muted,
                    unfocusedTrailingIconColor = dsTheme().muted,
                    errorTrailingIconColor = dsTheme().error
                )
            )

            // Supporting text sits under the field and turns the error colour when isError is set.
            if (supportingText != null) {
                Text(
                    text = supportingText,
                    modifier = Modifier.padding(start = Spacing.small, top = Spacing.xSmall),
                    color = if (isError) dsTheme().error else dsTheme().muted,
                    style = dsTheme().typography.small
                )
            }
        }
    }

    /**
     * Reports its root layout coordinates to themeState and draws one progress-dots overlay per
     * entry in themeState.scrollState above the content.
     */
    @Composable
    fun FieldList(
        themeState: ThemeState,
        modifier: Modifier,
        content: @Composable () -> Unit
    ) {
        // Called on each layout pass, so themeState always holds the root's latest position and
        // size.
        Box(modifier = modifier.onGloballyPositioned { themeState.updateRoot(it) }) {
            content()
            // Overlays come after content in the Box, so they are drawn on top of it.
            for (spec in themeState.scrollState) {
                // Keying by id keeps each overlay's state with its entry when the list reorders or
                // entries are removed.
                key(spec.id) {
                    showProgressDots(themeState, spec)
                }
            }
        }
    }

    /**
     * Shows a relative "updated" time, in a warning colour once older than staleAfterMs, which
     * defaults to ten minutes.
     */
    @Composable
    fun LastUpdated(
        lastUpdatedMs: Long,
        modifier: Modifier = Modifier,
        staleAfterMs: Long = 10 * 60_000L,
        showIndicator: Boolean,
        label: String = "Updated"
    ) {
        // The clock is read on first composition and again only when lastUpdatedMs changes, so the
        // text does not advance on its own while the timestamp stays the same.
        var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
        LaunchedEffect(lastUpdatedMs) {
            now = System.currentTimeMillis()
        }

        // Stale when there is no timestamp (0 or below) or the age exceeds the limit; an age of
        // exactly staleAfterMs is still fresh.
        val stale = !(lastUpdatedMs > 0L && now - lastUpdatedMs <= staleAfterMs)

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(Spacing.xSmall + Spacing.hairline),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showIndicator) {
                TintedBox(dsTheme().accent, true)
            }
            // A timestamp of 0 or below shows a fixed message instead of a relative time.
            val text = if (lastUpdatedMs <= 0L) {
                "Not updated yet"
            } else {
                val relative = if (lastUpdatedMs <= 0L) {
                    "never"
                } else {
                    // Negative ages, from a timestamp ahead of the clock, are held at 0 and read
                    // as just now.
                    val seconds = ((now - lastUpdatedMs) / 1000L).coerceAtLeast(0L)
                    // Each bucket rounds to the nearest unit by adding half a unit first. 600 s
                    // gives (630/60) = 10 min ago, 7200 s gives (9000/3600) = 2 h ago, and 200000
                    // s gives (243200/86400) = 2 d ago.
                    when {
                        seconds < 45L -> "just now"
                        seconds < 90L -> "1 min ago"
                        // The last value in this bucket is 2699 s, which rounds to 45 min ago
                        // before the 1 h bucket takes over.
                        seconds < 2700L -> "${(seconds + 30L) / 60L} min ago"
                        seconds < 5400L -> "1 h ago"
                        // Runs up to 79199 s, which rounds to 22 h ago; after that comes yesterday
                        // until 36 hours.
                        seconds < 79200L -> "${(seconds + 1800L) / 3600L} h ago"
                        seconds < 129600L -> "yesterday"
                        else -> "${(seconds + 43200L) / 86400L} d ago"
                    }
                }
                "$label $relative"
            }
            // The warning colour needs a real timestamp, so the "Not updated yet" text stays muted
            // even though it counts as stale.
            Text(
                text = text,
                color = if (stale && lastUpdatedMs > 0L) dsTheme().warning else dsTheme().muted,
                style = dsTheme().typography.caption
            )
        }
    }

    /**
     * Draws a horizontal progress bar whose filled part grows from zero to the given fraction with
     * a spring.
     */
    @Composable
    @JvmName("drawGrowingContainer")
    fun drawGrowingContainer(
        progress: Float,
        modifier: Modifier = Modifier,
        color: Color = ThemeHolder.palette().accent,
        thickness: Dp = Spacing.barThickness
    ) {
        // NaN becomes 0 and other values are clamped, so 1.3 fills the bar and -0.2 leaves it
        // empty.
        val target = if (progress.isNaN()) 0f else progress.coerceIn(0f, 1f)
        val spec = AnimationSpecs.gentleSpringSpec()
        // Held at zero until the first effect runs, unless animations are off.
        var revealed by remember { mutableStateOf(AnimatorSettings.isAnimationsDisabled()) }
        // Flipping to true after the first composition makes the fill animate up from 0; when
        // animations are disabled it starts true and the bar appears filled at once.
        LaunchedEffect(Unit) { revealed = true }
        val revealFraction by animateFloatAsState(
            targetValue = if (revealed) target else 0f,
            animationSpec = spec,
            label = "dsGrow"
        )
        // The clarity theme uses a muted track and caps the bar at 4 dp, so a 6 dp thickness draws
        // as 4 dp.
        val clarity = ActionMenus.isClarityThemeEnabled()
        val track = if (clarity) {
            ThemeHolder.palette().surfaceMuted
        } else {
            ThemeHolder.palette().outline
        }
        Spacer(
            modifier = modifier
                .fillMaxWidth()
                .height(if (clarity) minOf(thickness, 4.dp) else thickness)
                .clip(AppShapes.rounded())
                .drawBehind {
                    // The track fills the whole bar, then the fill colour covers the revealed
                    // fraction from the left edge.
                    drawRect(track)
                    // Accessibility reports the clamped target, not the animated fraction, so it
                    // reads the final value during the animation.
                    drawRect(color, size = size.copy(width = size.width * revealFraction))
                }
                .semantics { progressBarRangeInfo = ProgressBarRangeInfo(target, 0f..1f) }
        )
    }

    /**
     * Shows a sync banner while items are waiting, with wording that depends on whether the device
     * is online.
     */
    @Composable
    fun showSyncStatus(
        pendingCount: Int,
        isOnline: Boolean,
        modifier: Modifier = Modifier,
        visible: Boolean = false,
        onClick: (() -> Unit)? = null
    ) {
        val context = LocalView.current
        // Keeps the last message shown, so the panel can still show its text while it animates out
        // after the count drops to 0.
        val latestMessage = remember { mutableStateOf("") }
        // With 3 pending this gives "3 waiting to sync" when online and "Queued 3, will sync when
        // online" when offline; 0 or fewer hides the banner.
        val message = when {
            pendingCount <= 0 -> null
            isOnline -> "$pendingCount waiting to sync"
            else -> "Queued $pendingCount, will sync when online"
        }
        if (message != null) latestMessage.value = message
        val shouldShow = message != null
        // The exit shrink snaps when animations are disabled, so the hidden banner gives back its
        // space at once.
        AnimatedVisibility(
            visible = shouldShow,
            modifier = modifier,
            enter = fadeIn(AnimationSpecs.quickSpec()) + expandVertically(AnimationSpecs.durationSpec(200)),
            exit = fadeOut(AnimationSpecs.exitSpec()) + shrinkVertically(
                if (AnimatorSettings.isAnimationsDisabled()) snap()
                else tween(100, easing = AnimationSpecs.standardEasing)
            )
        ) {
            // The panel gets the holder rather than the message itself, so it reads the last value
            // even when the current message is null.
            SyncNowPanel(isOnline, visible, onClick, context, latestMessage)
        }
    }

    /**
     * A search field: with the clarity theme it hands off to DsSearchBar, otherwise it builds a
     * FieldCard whose search IME action reports the current text.
     */
    @Composable
    fun showLabeledItem(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        label: String,
        onSearch: ((String) -> Unit)? = null,
        singleLine: Boolean = true
    ) {
        // A missing onSearch becomes a no-op for DsSearchBar, which takes a non-null callback.
        if (ActionMenus.isClarityThemeEnabled()) {
            DsSearchBar(value, onValueChange, modifier, label, onSearch ?: {}, singleLine)
            return
        }
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
        // Rebuilt when value or onSearch changes, so the action always reports the text current at
        // the time.
        val searchAction = remember<KeyboardActionScope.() -> Unit>(value, onSearch) {
            { onSearch?.invoke(value) }
        }
        FieldCard(
            value, onValueChange, modifier, null, label, null, SearchFieldDefaults.leadingIcon, null, true, 1, 1,
            keyboardOptions, KeyboardActions(onSearch = searchAction), VisualTransformation.None, singleLine, false, false, null,
            false, false, false, AppShapes.rounded()
        )
    }

    /**
     * A titled section with an optional subtitle and a divider, whose body can collapse when
     * collapsible is set; with the clarity theme it hands off to DsSection.
     */
    @Composable
    fun showExpandableSection(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        collapsible: Boolean = false,
        initiallyExpanded: Boolean = true,
        content: @Composable () -> Unit
    ) {
        if (ActionMenus.isClarityThemeEnabled()) {
            DsSection(title, modifier, subtitle, collapsible, initiallyExpanded, content)
            return
        }
        // Expanded state is saved per section title.
        var expanded by rememberSaveable("dsSection/$title") {
            // A non-collapsible section always starts expanded, whatever initiallyExpanded says,
            // and has no control to close it.
            mutableStateOf(!collapsible || initiallyExpanded)
        }
        // The chevron turns from 0 to 90 degrees as the section opens.
        val rotate by animateFloatAsState(
            targetValue = if (expanded) 90f else 0f,
            animationSpec = AnimationSpecs.quickSpec(),
            label = "dsChev"
        )
        Column(modifier = modifier.fillMaxWidth()) {
            var header: Modifier = Modifier.fillMaxWidth().padding(top = Dimens.sectionTop)
            // Only collapsible headers become clickable and get the minimum row height.
            if (collapsible) {
                header = header.withSurface({ expanded = !expanded }, role = Role.Button)
                    .heightIn(min = Spacing.minRowHeight)
            }
            Row(
                modifier = header.semantics {
                    // Offers the one accessibility action that fits the current state; each
                    // returns true to report it was handled.
                    if (collapsible) {
                        if (expanded) {
                            collapse { expanded = false; true }
                        } else {
                            expand { expanded = true; true }
                        }
                    }
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f).padding(vertical = Dimens.headerVertical)) {
                    Text(
                        text = title,
                        color = ThemeHolder.palette().textPrimary,
                        style = ThemeHolder.palette().typography.title
                    )
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            modifier = Modifier.padding(top = Dimens.subtitleTop),
                            color = ThemeHolder.palette().textSecondary,
                            style = ThemeHolder.palette().typography.caption
                        )
                    }
                }
                // The chevron takes the accent colour while expanded and the secondary text colour
                // while collapsed.
                if (collapsible) {
                    ButtonComposables.renderIconBadge(
                        AppIcons.chevronRight(),
                        Modifier
                            .graphicsLayer { rotationZ = rotate }
                            .padding(horizontal = Dimens.chevronPadding),
                        if (expanded) ThemeHolder.palette().accent else ThemeHolder.palette().textSecondary
                    )
                }
            }
            // The divider stays visible under the header whether the body is open or closed.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dividers.thickness)
                    .background(ThemeHolder.palette().outline.copy(alpha = 0.6f), RectangleShape)
            )
            // Opening takes 200 ms and closing 120 ms, so collapse feels quicker than expand.
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(AnimationSpecs.quickSpec()) + expandVertically(AnimationSpecs.durationSpec(200)),
                exit = fadeOut(AnimationSpecs.quickSpec()) + shrinkVertically(AnimationSpecs.durationSpec(120))
            ) {
                Column { content() }
            }
        }
    }

}
