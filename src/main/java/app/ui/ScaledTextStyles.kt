/*
 * Builds a theme's text styles, multiplying every size and line height by fontScale. With
 * preferSemiBold set, the title, subtitle, body, caption, overline, label, small-label and button
 * styles come from a lazily created ScaledStyles set; otherwise they are built here. The input,
 * large and numeric styles are built here in both cases. Init creates ScaledStyles only when
 * preferSemiBold is on, though a later resolvedStyles() call still can.
 */
package app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class ScaledTextStyles(
    primaryText: FontFamily,
    secondaryText: FontFamily,
    tertiaryText: FontFamily,
    accentText: FontFamily,
    errorText: FontFamily,
    val fontScale: Float,
    preferSemiBold: Boolean,
) {
    /**
     * Lazy, so the ScaledStyles set is built on the first resolvedStyles() call and then reused
     * for every style read in init.
     */
    val styles = lazy { ScaledStyles(primaryText, secondaryText, tertiaryText, accentText, fontScale) }
    val titleStyle: TextStyle
    val subtitleStyle: TextStyle
    val bodyStyle: TextStyle
    val captionStyle: TextStyle
    val overlineStyle: TextStyle
    val labelStyle: TextStyle
    val smallLabelStyle: TextStyle
    val buttonStyle: TextStyle
    val inputStyle: TextStyle
    val largeStyle: TextStyle
    val numericStyle: TextStyle
    val numericSmallStyle: TextStyle

    /**
     * Forces the lazy set; the first call builds it from the constructor's font families and
     * fontScale.
     */
    fun resolvedStyles(): ScaledStyles = styles.value

    companion object {
        /** The text styles of the current theme. */
        val current: ScaledTextStyles get() = AppTheme.current.styles
    }

    /**
     * Scales a size given in sp units by fontScale: 16 at fontScale 1.5 becomes 24.sp.
     */
    fun scaledSp(scaledStyles: Int): TextUnit {
        val scale = scaledStyles.times(fontScale)
        return scale.sp
    }

    init {
        val title = if (preferSemiBold) {
            // At fontScale 1 the semibold title is 20sp with a 25sp line height at weight 600,
            // against 28sp/34sp bold when built here.
            resolvedStyles().titleStyle
        } else {
            TextStyle(
                fontSize = scaledSp(28),
                fontWeight = FontWeight.Bold,
                fontFamily = primaryText,
                lineHeight = scaledSp(34)
            )
        }

        titleStyle = title
        val subtitle = TextStyle(
            fontSize = scaledSp(20),
            fontWeight = FontWeight.SemiBold,
            fontFamily = primaryText,
            lineHeight = scaledSp(26)
        )
        // Each fallback style is built before the choice is made, even when the ScaledStyles one
        // is used.
        subtitleStyle = if (preferSemiBold) resolvedStyles().subtitleStyle else subtitle
        val body = TextStyle(
            fontSize = scaledSp(16),
            fontWeight = FontWeight.SemiBold,
            fontFamily = primaryText,
            lineHeight = scaledSp(22)
        )
        bodyStyle = if (preferSemiBold) resolvedStyles().bodyStyle else body
        val caption = TextStyle(
            fontSize = scaledSp(14),
            fontFamily = secondaryText,
            lineHeight = scaledSp(20)
        )
        captionStyle = if (preferSemiBold) resolvedStyles().captionStyle else caption
        val overline = TextStyle(
            fontSize = scaledSp(12),
            fontFamily = secondaryText,
            lineHeight = scaledSp(16)
        )
        overlineStyle = if (preferSemiBold) resolvedStyles().overlineStyle else overline
        labelStyle = if (preferSemiBold) {
            // styleFor returns a style for "label" and "button", the two names passed here, so !!
            // does not throw for them.
            resolvedStyles().styleFor("label")!!
        } else {
            TextStyle(
                fontSize = scaledSp(13),
                fontWeight = FontWeight.SemiBold,
                fontFamily = tertiaryText,
                lineHeight = scaledSp(18)
            )
        }
        smallLabelStyle = if (preferSemiBold) {
            resolvedStyles().smallLabelStyle
        } else {
            TextStyle(
                fontSize = scaledSp(11),
                fontFamily = tertiaryText,
                lineHeight = scaledSp(14)
            )
        }
        // 生成されるが保持されないスタイル
        TextStyle(
            fontSize = scaledSp(10),
            fontFamily = accentText,
            lineHeight = scaledSp(12)
        )
        buttonStyle = if (preferSemiBold) {
            resolvedStyles().styleFor("button")!!
        } else {
            TextStyle(
                fontSize = scaledSp(14),
                fontWeight = FontWeight.SemiBold,
                fontFamily = tertiaryText,
                lineHeight = scaledSp(18)
            )
        }
        // Input and large styles leave font family and weight unspecified.
        inputStyle = TextStyle(
            fontSize = scaledSp(16),
            lineHeight = scaledSp(22)
        )
        largeStyle = TextStyle(
            fontSize = scaledSp(40),
            lineHeight = scaledSp(48)
        )
        // "tnum" is the OpenType tabular-figures feature: every digit gets the same advance, so
        // changing numbers keep their width.
        numericStyle = TextStyle(
            fontSize = scaledSp(28),
            fontWeight = FontWeight.Bold,
            fontFamily = accentText,
            fontFeatureSettings = "tnum",
            lineHeight = scaledSp(34)
        )
        // Only the family and tabular figures are set; size and line height stay unspecified.
        numericSmallStyle = TextStyle(
            fontFamily = errorText,
            fontFeatureSettings = "tnum"
        )
    }
}

/**
 * The semibold style set, sized by the type scale of [TypeScale] (title 3 for titles, callout for
 * body, footnote for captions) and multiplied by fontScale.
 */
class ScaledStyles(
    private val primaryText: FontFamily,
    private val secondaryText: FontFamily,
    private val tertiaryText: FontFamily,
    private val accentText: FontFamily,
    private val fontScale: Float,
) {
    /**
     * Builds one style with size and line height scaled by fontScale and a numeric weight; at
     * fontScale 1.2, titleStyle is 24sp with a 30sp line height.
     */
    private fun style(size: Float, lineHeight: Float, weight: Int, family: FontFamily) = TextStyle(
        fontSize = (size * fontScale).sp,
        fontWeight = FontWeight(weight),
        fontFamily = family,
        lineHeight = (lineHeight * fontScale).sp,
    )

    val titleStyle: TextStyle = style(20f, 25f, 600, primaryText)
    val subtitleStyle: TextStyle = style(17f, 22f, 600, primaryText)
    val bodyStyle: TextStyle = style(16f, 21f, 600, secondaryText)
    val captionStyle: TextStyle = style(12f, 16f, 400, secondaryText)
    val overlineStyle: TextStyle = style(13f, 18f, 400, secondaryText)
    val smallLabelStyle: TextStyle = style(11f, 14f, 500, accentText)

    /** "button" and "label" only; null for any other name. */
    fun styleFor(name: String): TextStyle? = when (name) {
        "button" -> style(16f, 20f, 600, tertiaryText)
        "label" -> style(13f, 18f, 500, tertiaryText)
        else -> null
    }
}
