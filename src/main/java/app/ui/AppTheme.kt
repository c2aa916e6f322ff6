package app.ui

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The theme read under its older names: `AppColors.current()`, `ThemeHolder.current()`, `ThemeHolder.palette()`. */
typealias AppColors = AppTheme

typealias ThemeHolder = AppTheme

/** The theme as the clarity components read it. */
fun dsTheme(): AppTheme = AppTheme.current

/** The theme's text styles as the clarity components read them. */
fun dsType(): ThemeType = AppTheme.current.type

/**
 * What the background draws behind the content: nothing, a plain grid, or the full effects.
 */
enum class Density { Off, Grid, Full }

/**
 * Spacing steps in dp, smallest first; the default is 4, 8, 12, 16 and 28.
 */
class ThemeSpacing(
    @JvmField val xSmall: Float,
    @JvmField val small: Float,
    @JvmField val medium: Float,
    @JvmField val large: Float,
    @JvmField val xLarge: Float,
    val screenBottom: Dp,
)

/**
 * The theme's text styles under the names the components read, taken from one [ScaledTextStyles].
 */
class ThemeType(private val styles: ScaledTextStyles) {
    val title: TextStyle get() = styles.titleStyle
    val titleStyle: TextStyle get() = styles.titleStyle
    val titleSmall: TextStyle get() = styles.subtitleStyle
    val subtitle: TextStyle get() = styles.subtitleStyle
    val headline: TextStyle get() = styles.subtitleStyle
    val heading: TextStyle get() = styles.subtitleStyle
    val body: TextStyle get() = styles.bodyStyle
    val bodyStyle: TextStyle get() = styles.bodyStyle
    val emphasis: TextStyle get() = styles.bodyStyle
    val caption: TextStyle get() = styles.captionStyle
    val overline: TextStyle get() = styles.overlineStyle
    val label: TextStyle get() = styles.labelStyle
    val labelStyle: TextStyle get() = styles.labelStyle
    val link: TextStyle get() = styles.labelStyle
    val small: TextStyle get() = styles.smallLabelStyle
    val labelSmall: TextStyle get() = styles.smallLabelStyle
    val micro: TextStyle get() = styles.smallLabelStyle
    val button: TextStyle get() = styles.buttonStyle
    val display: TextStyle get() = styles.largeStyle
    val number: TextStyle get() = styles.numericStyle
    val emoji: TextStyle get() = styles.largeStyle
    val emojiSmall: TextStyle get() = styles.titleStyle

    fun scaled(): ScaledTextStyles = styles
}

/**
 * Shapes and corner radii of the theme.
 */
class ThemeShapes(val small: CornerBasedShape, val large: CornerBasedShape, val card: Float, val radius: Float)

/**
 * Overrides the brand may set: colours as ARGB, and the icon set by name.
 */
class ThemeBrand(val onAccentArgb: Long?, val scrimArgb: Long?, val iconSet: String)

/**
 * One theme: the palette, text styles, spacing, shapes and settings. The default is the dark
 * palette named "default"; [AppComponents.ThemeProvider] applies the current one to MaterialTheme.
 */
class AppTheme(
    val name: String,
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val surfaceRaised: Color,
    val surfaceHigh: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textMuted: Color,
    val outline: Color,
    val accent: Color,
    val accentDeep: Color,
    val success: Color,
    val danger: Color,
    val warning: Color,
    val info: Color,
    val accents: List<Color>,
    val positive: Color,
    val negative: Color,
    @JvmField val spacing: ThemeSpacing,
    val styles: ScaledTextStyles,
    val shapes: ThemeShapes,
    val settings: ThemeExtras,
    val brand: ThemeBrand,
    val backgroundMode: Density,
) {
    val type: ThemeType = ThemeType(styles)
    val typography: ThemeType get() = type

    /** Java reads the three glow colours packed, as `getPrimary()`, `getSecondary()` and `getTertiary()`. */
    @get:JvmName("getPrimary")
    val primary: Color get() = accent
    val primaryColor: Color get() = accent
    val accentColor: Color get() = accent
    val onAccent: Color get() = background
    @get:JvmName("getSecondary")
    val secondary: Color get() = accentDeep

    /** The third background glow's colour: accent 6, as the Full background's third glow takes it. */
    @get:JvmName("getTertiary")
    val tertiary: Color get() = accents[6]
    val secondaryColor: Color get() = accentDeep
    val container: Color get() = surfaceRaised
    val surfaceVariant: Color get() = surfaceRaised
    val surfaceElevated: Color get() = surfaceRaised
    val surfaceMuted: Color get() = surfaceRaised
    val surfaceContainer: Color get() = surfaceRaised
    val surfaceHighest: Color get() = surfaceHigh
    val text: Color get() = textPrimary
    val ink: Color get() = textPrimary
    val foreground: Color get() = textPrimary
    val onSurface: Color get() = textPrimary
    val muted: Color get() = textSecondary
    val secondaryText: Color get() = textSecondary
    val onSurfaceVariant: Color get() = textSecondary
    @get:JvmName("getIconTint")
    val iconTint: Color get() = textSecondary
    val inactive: Color get() = textMuted
    val outlineVariant: Color get() = outline
    val divider: Color get() = outline
    val error: Color get() = danger

    /** The same settings under the names some callers read them by. */
    val style: ThemeExtras get() = settings
    val effects: ThemeExtras get() = settings
    val prefs: ThemeExtras get() = settings
    val preferences: ThemeExtras get() = settings
    val corners: ThemeShapes get() = shapes

    /** The Material shape scale (extraSmall, small, medium) as ThemeColors reads it. */
    val roles: ColorRole get() = ColorRole

    val sizes: ThemeSizes get() = ThemeSizes

    /** Fixed sizes. */
    object ThemeSizes {
        val iconLarge: Dp = 40.dp
    }

    companion object {
        /** The dark palette named "default", with spacing 4/8/12/16/28 and corners of 16. */
        val Default: AppTheme = AppTheme(
            name = "default",
            isDark = true,
            background = Color(0xFF0C0A12),
            surface = Color(0xFF15111F),
            surfaceRaised = Color(0xFF1B1628),
            surfaceHigh = Color(0xFF2C2542),
            textPrimary = Color(0xFFEDE9F8),
            textSecondary = Color(0xFF9A93B5),
            textTertiary = Color(0xFF8A83A6),
            textMuted = Color(0xFF6B6485),
            outline = Color(0xFF2A2340),
            accent = Color(0xFF8B7CF6),
            accentDeep = Color(0xFF5B4BC4),
            success = Color(0xFF4ADE80),
            danger = Color(0xFFF87171),
            warning = Color(0xFFF5A524),
            info = Color(0xFF38BDF8),
            accents = listOf(
                Color(0xFF8B7CF6), Color(0xFF2DD4BF), Color(0xFFFB7185), Color(0xFF38BDF8),
                Color(0xFFA3E635), Color(0xFFFB923C), Color(0xFFE879F9), Color(0xFFFACC15),
            ),
            positive = Color(0xFF26A69A),
            negative = Color(0xFFEF5350),
            spacing = ThemeSpacing(4f, 8f, 12f, 16f, 28f, 24.dp),
            styles = ScaledTextStyles(
                FontFamily.Default, FontFamily.Default, FontFamily.Default, FontFamily.Default,
                FontFamily.Default, 1f, false,
            ),
            shapes = ThemeShapes(RoundedCornerShape(8.dp), RoundedCornerShape(16.dp), 16f, 16f),
            settings = ThemeExtras.DEFAULT,
            brand = ThemeBrand(null, null, ThemeExtras.DEFAULT.icons),
            backgroundMode = Density.Full,
        )

        /** The theme in use; [AppComponents.ThemeProvider] sets it. Reads are snapshot state. */
        var theme: AppTheme by mutableStateOf(Default)

        val current: AppTheme get() = theme

        @JvmStatic
        fun current(): AppTheme = theme

        fun palette(): AppTheme = theme
    }
}
