package app.ui

import android.view.Window
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps in dp. The five steps are the theme's (read through [Dimensions] on every access,
 * so a theme change shows on the next read); the rest are fixed.
 */
object Spacing {
    val xs: Dp get() = Dimensions.spacingXSmall().dp
    val sm: Dp get() = Dimensions.spacingSmall().dp
    val md: Dp get() = Dimensions.spacingMedium().dp
    val lg: Dp get() = Dimensions.spacingLarge().dp
    val xl: Dp get() = Dimensions.spacingXLarge().dp

    val tiny: Dp get() = xs
    val xSmall: Dp get() = xs
    val small: Dp get() = sm
    val medium: Dp get() = md
    val large: Dp get() = lg

    val hairline: Dp get() = SpaceHair
    val barThickness: Dp = 4.dp
    val minRowHeight: Dp get() = ListItemHeight
    val rowMinHeight: Dp get() = ListItemHeight
    val toggleSize: Dp = 40.dp

    /** The animated background's grid unit in dp (a plain Float, so Java reads it as a field): the tile grid's, [unit]. */
    @JvmField
    val grid: Float = ListItemHeightTwoLine.value
    val iconSize: Dp get() = IconSize

    /** Horizontal inset from the screen edge. */
    fun screenEdge(): Dp = lg

    fun gap(): Dp = sm

    fun compact(): Dp = xs
}

/** The theme's spacing steps as the clarity components read them. */
fun spaceXs(): Dp = Spacing.xs

fun spaceSm(): Dp = Spacing.sm

fun spaceMd(): Dp = Spacing.md

fun spaceLg(): Dp = Spacing.lg

fun spaceXl(): Dp = Spacing.xl

val SpaceHair = 2.dp
val MinTouchSize = 48.dp
val IconSize = 20.dp
val DotSize = 8.dp
val ListItemHeight = 56.dp
val ListItemHeightTwoLine = 72.dp
val TopBarHeight = 56.dp

/** Fixed sizes in dp. */
object Sizes {
    val icon: Dp get() = IconSize
    val dot: Dp get() = DotSize
    val tintedBox: Dp = 24.dp
    val chipHeight: Dp = 32.dp
    val buttonHeight: Dp = 44.dp
    val minTouchTarget: Dp get() = MinTouchSize
    val rowMinHeight: Dp get() = ListItemHeight
    val minRowHeight: Dp get() = ListItemHeight
}

/** The spacing and size tokens under one name. */
object DesignTokens {
    val Spacing = app.ui.Spacing
    val Sizes = app.ui.Sizes
}

/**
 * [Dimensions] as Kotlin reads it: the same theme values as [Dp], plus the fixed offsets of
 * section headers and shadows. A file that reads `Dimensions.x` as a Dp imports this object
 * under that name.
 */
object Dimens {
    /** Fixed at [Dimensions.borderWidth] whatever theme is active. */
    val borderWidth: Dp get() = Dimensions.borderWidth.dp

    fun getSpacingSmall(): Dp = Spacing.sm

    fun getSpacingMedium(): Dp = Spacing.md

    fun getSpacingLarge(): Dp = Spacing.lg

    fun getSpacingXLarge(): Dp = Spacing.xl

    /** The spacing steps under the names the screens read. */
    val gap: Dp get() = Spacing.sm
    val smallGap: Dp get() = Spacing.xs
    val sectionSpacing: Dp get() = Spacing.lg
    val spacingXSmall: Dp get() = Spacing.xs
    @get:JvmName("spacingSmallDp") val spacingSmall: Dp get() = Spacing.sm
    @get:JvmName("spacingMediumDp") val spacingMedium: Dp get() = Spacing.md
    @get:JvmName("spacingLargeDp") val spacingLarge: Dp get() = Spacing.lg
    @get:JvmName("spacingLargeCapitalDp") val SpacingLarge: Dp get() = Spacing.lg

    /** Side of the install ring in an app's detail header. */
    val ring: Dp get() = Dimensions.ring.dp

    val paddingSmall: Dp get() = Spacing.sm
    val paddingMedium: Dp get() = Spacing.md
    val paddingLarge: Dp get() = Spacing.lg
    val itemSpacing: Dp get() = Spacing.sm
    val screenPadding: Dp get() = Spacing.lg

    val TitleBarHeight: Dp get() = TopBarHeight
    val sectionTop: Dp get() = Spacing.lg
    val headerVertical: Dp get() = Spacing.sm
    val subtitleTop: Dp = 2.dp
    val chevronPadding: Dp get() = Spacing.sm

    val shadowSoft: Dp = 6.dp
    val shadowSpread: Dp = 2.dp
    val shadowStrong: Dp = 12.dp
}

/** Insets inside rows. */
object Insets {
    fun content(): Dp = Spacing.md

    fun gap(): Dp = Spacing.sm
}

/** Border widths: thin 1 dp, thick [Dimensions.borderWidth]. */
object BorderWidth {
    val thin: Dp = 1.dp
    val thick: Dp get() = Dimens.borderWidth
}

object AppBorders {
    val Thin: Dp get() = BorderWidth.thin
}

object StrokeWidths {
    val thin: Dp get() = BorderWidth.thin
}

/** Text field sizes. */
object FieldMetrics {
    val minHeight: Dp = 56.dp
}

/** Small controls: at least a touch target high, with medium side padding. */
object ControlSizes {
    val minHeight: Dp get() = MinTouchSize
}

object ControlSpacing {
    fun horizontal(): Dp = Spacing.md
}

/** How far a chip's glow reaches past the chip. */
object ChipColorsDefaults {
    val glowRadius: Dp = 10.dp
}

/** Padding of a padded pane section, in dp. */
object PaneDefaults {
    val padding: Float get() = Dimensions.spacingLarge()
}

/**
 * Shapes read from the theme: [AppTheme.shapes] small for controls and rows, large for cards and
 * dialogs, and a fully rounded pill.
 */
object AppShapes {
    val chip: Shape get() = pill()
    val control: Shape get() = rounded()
    val card: Shape get() = card()

    fun rounded(): CornerBasedShape = AppTheme.current.shapes.small

    fun pill(): CornerBasedShape = CircleShape

    fun card(): CornerBasedShape = AppTheme.current.shapes.large

    fun button(): CornerBasedShape = rounded()

    fun dialog(): CornerBasedShape = AppTheme.current.shapes.large

    fun getButtonShape(): CornerBasedShape = button()

    fun getRowShape(): CornerBasedShape = rounded()
}

/** The same shapes under their shorter name. */
typealias Shapes = AppShapes

fun buttonShape(): Shape = AppShapes.button()

fun cardShape(): Shape = AppShapes.card()

/** The Material shape scale taken from the theme's corner settings. */
object ColorRole {
    fun extraSmall(): CornerBasedShape = AppTheme.current.shapes.small

    fun small(): CornerBasedShape = RoundedCornerShape(AppTheme.current.settings.cornerSmall.dp)

    fun medium(): CornerBasedShape = RoundedCornerShape(AppTheme.current.settings.cornerMedium.dp)
}

object DialogDefaults {
    /** The shadow under a dialog surface. */
    val surfaceEffect: Modifier get() = Modifier.shadow(6.dp, AppShapes.dialog())
}

/** The font scale the text is drawn at. */
@Composable
fun currentFontScale(): Float = LocalDensity.current.fontScale

/** A surface level, clamped to the three levels 0..2. */
fun surfaceLevel(level: Int): Int = level.coerceIn(0, 2)

/**
 * Button styles. [Secondary] is the older name of [Tonal]: both are the second style.
 */
enum class ButtonStyle {
    Primary, Tonal, Ghost, Danger;

    companion object {
        val Secondary: ButtonStyle get() = Tonal
    }
}

/** What the animated background draws, in the order WaveDrawLambda reads by ordinal. */
enum class BackgroundStyle { Aurora, Soft, Grid, Stars }

/** How strongly a surface glows. */
enum class GlowPhase { Plain, Tinted, Soft, Strong }

/** Options for [AppComponents.ThemeProvider]. */
typealias ThemeOptions = ThemeExtras

/** Glyph variants, in the order of a glyph table. */
enum class FontVariant { Regular, Fill, Mirrored, Rotated180 }

typealias IconVariant = FontVariant

/** The glyphs of one icon family, one lazily built glyph per [FontVariant]. */
class GlyphTable(
    @JvmField val key: String,
    val regular: Lazy<ImageVector>,
    val fill: Lazy<ImageVector>,
    val mirrored: Lazy<ImageVector>,
    val rotated: Lazy<ImageVector>,
)

/**
 * Glyph tables of the Phosphor icon pack by family name. The pack's glyph data is not part of
 * this source, so no family is loaded and [IconRegistry.findIcon] gives its callers' fallbacks.
 */
object IconSet {
    val glyphTables: Lazy<Map<String, GlyphTable>> = lazy { emptyMap() }
}

/**
 * One item flying from one anchor to another: [maxLines] is the flight time in milliseconds,
 * [onClick] runs when it has landed.
 */
class FlyingItem(
    val id: Int,
    val from: Rect,
    val to: Rect,
    val maxLines: Int,
    val arc: Float,
    val showTrail: Boolean,
    val easing: Easing,
    val onClick: () -> Unit,
    val content: @Composable () -> Unit,
) {
    val startSize: Size get() = from.size
    val endSize: Size get() = to.size
}

typealias SharedRecord = FlyingItem

/** The trailing copies of a flying item: (delay, alpha), nearest first. */
object TrailSteps {
    val all: List<Pair<Float, Float>> = listOf(0.05f to 0.5f, 0.1f to 0.3f, 0.15f to 0.15f)
}

object ThemeFlags {
    /** Whether the palette in use is the one named "green". */
    fun greenTheme(): Boolean = AppTheme.current.name == "green"
}

/** How a clickable shows a press: it scales to [pressedScale]. */
class ClickStyle(val pressedScale: Float)

object ClickStyles {
    /** A barely visible press, for small text controls. */
    fun subtle(): ClickStyle = ClickStyle(0.98f)
}

/** Window size class by width in dp. */
class WindowSizeClass(val widthDp: Int)

/** Tags recorded once their item has been shown. */
object TagRegistry {
    val tags: MutableSet<String> = mutableSetOf()
}

/** Whether a chip fills the width of its slot. */
val LocalChipFillWidth = staticCompositionLocalOf { false }

/** Dims the window behind a dialog; a null window is left alone. */
class WindowDimAction(private val window: Window?, private val dimAlpha: Float) : () -> Unit {
    override fun invoke() {
        window?.setDimAmount(dimAlpha)
    }
}
