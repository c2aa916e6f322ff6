@file:JvmName("ComposeJava")

package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.vector.DefaultPathName
import androidx.compose.ui.graphics.vector.DefaultStrokeLineMiter
import androidx.compose.ui.graphics.vector.DefaultStrokeLineWidth
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

/*
 * The Compose members the app's Java calls whose JVM forms javac cannot reach (names mangled by
 * inline-class parameters, or synthetic default-argument bridges), under plain names. Each takes
 * the arguments of the Java call as it stands, defaults mask included.
 */

/**
 * `ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror)`
 * with the tint at its defaults; bit 0x80 of [defaults] leaves autoMirror at false.
 */
fun imageVectorBuilder(
    name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float,
    autoMirror: Boolean, defaults: Int,
): ImageVector.Builder = ImageVector.Builder(
    name, width.dp, height.dp, viewportWidth, viewportHeight,
    autoMirror = if (defaults and 0x80 != 0) false else autoMirror,
)

/**
 * `ImageVector.Builder.addPath`; bit n of [defaults] gives parameter n (pathData is 0) its default
 * value, and the trim parameters (bits 11 to 13) always keep theirs. Fill type, cap and join are
 * given by their ordinals: NonZero/EvenOdd, Butt/Round/Square, Miter/Round/Bevel.
 */
fun addPath(
    builder: ImageVector.Builder, pathData: List<PathNode>, fillType: Int, name: String?, fill: Brush?,
    fillAlpha: Float, stroke: Brush?, strokeAlpha: Float, strokeWidth: Float, strokeLineCap: Int,
    strokeLineJoin: Int, strokeLineMiter: Float, defaults: Int,
): ImageVector.Builder {
    fun isDefault(bit: Int) = defaults and (1 shl bit) != 0
    return builder.addPath(
        pathData,
        pathFillType = if (!isDefault(1) && fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
        name = if (isDefault(2)) DefaultPathName else name ?: DefaultPathName,
        fill = if (isDefault(3)) null else fill,
        fillAlpha = if (isDefault(4)) 1f else fillAlpha,
        stroke = if (isDefault(5)) null else stroke,
        strokeAlpha = if (isDefault(6)) 1f else strokeAlpha,
        strokeLineWidth = if (isDefault(7)) DefaultStrokeLineWidth else strokeWidth,
        strokeLineCap = when (if (isDefault(8)) 0 else strokeLineCap) {
            1 -> StrokeCap.Round
            2 -> StrokeCap.Square
            else -> StrokeCap.Butt
        },
        strokeLineJoin = when (if (isDefault(9)) 0 else strokeLineJoin) {
            1 -> StrokeJoin.Round
            2 -> StrokeJoin.Bevel
            else -> StrokeJoin.Miter
        },
        strokeLineMiter = if (isDefault(10)) DefaultStrokeLineMiter else strokeLineMiter,
    )
}

/** `SolidColor(Color(color))`, the color given in its packed form. */
fun solidColor(color: Long): SolidColor = SolidColor(Color(color.toULong()))

/** The boxed `Color` of a color in its packed form. */
fun boxedColor(color: Long): Color? = Color(color.toULong())

/** `Color.Unspecified` in its packed form. */
fun unspecifiedColor(): Long = Color.Unspecified.value.toLong()

/** `Color(color).copy(alpha = alpha)`, both colors in their packed form. */
fun colorWithAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/**
 * `DrawScope.drawRect(color, topLeft)` over the rest of the draw area, the geometry packed as
 * `packFloats(x, y)`; bit 1 of [defaults] leaves topLeft at the origin.
 */
fun drawRect(scope: DrawScope, color: Long, topLeft: Long, defaults: Int) {
    val origin = if (defaults and 0x2 != 0) Offset.Zero else Offset(unpackFloat1(topLeft), unpackFloat2(topLeft))
    scope.drawRect(Color(color.toULong()), origin, Size(scope.size.width - origin.x, scope.size.height - origin.y))
}

/** `with(density) { dp.dp.toPx() }`. */
fun toPx(density: Density, dp: Float): Float = with(density) { dp.dp.toPx() }

/** `a.dp == b.dp`. */
fun dpEquals(a: Float, b: Float): Boolean = a.dp == b.dp

/** The position an `Offset` holds, packed as `packFloats(x, y)`. */
@JvmName("packedValue")
fun packedValue(offset: Offset?): Long = packFloats(offset!!.x, offset.y)

/** `DrawScope.size`, packed as `packFloats(width, height)`. */
fun drawSize(scope: DrawScope): Long = packFloats(scope.size.width, scope.size.height)

/**
 * `DrawScope.drawRoundRect(color, topLeft, size, cornerRadius, style)`, the geometry packed as
 * `packFloats(x, y)`; bits 1, 2 and 4 of [defaults] leave topLeft, size and style at their
 * defaults (the origin, the rest of the draw area, [Fill]).
 */
fun drawRoundRect(
    scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle?, defaults: Int,
) {
    val origin = if (defaults and 0x2 != 0) Offset.Zero else Offset(unpackFloat1(topLeft), unpackFloat2(topLeft))
    scope.drawRoundRect(
        color = Color(color.toULong()),
        topLeft = origin,
        size = if (defaults and 0x4 != 0) {
            Size(scope.size.width - origin.x, scope.size.height - origin.y)
        } else {
            Size(unpackFloat1(size), unpackFloat2(size))
        },
        cornerRadius = CornerRadius(unpackFloat1(cornerRadius), unpackFloat2(cornerRadius)),
        style = if (defaults and 0x10 != 0 || style == null) Fill else style,
    )
}

/** The boxed `Offset` of a position packed as `packFloats(x, y)`. */
fun boxedOffset(packed: Long): Offset? = Offset(unpackFloat1(packed), unpackFloat2(packed))

/** `DrawScope.drawLine(color, start, end)` at its hairline width, the points packed as `packFloats(x, y)`. */
fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long) {
    scope.drawLine(
        Color(color.toULong()),
        Offset(unpackFloat1(start), unpackFloat2(start)),
        Offset(unpackFloat1(end), unpackFloat2(end)),
    )
}

/**
 * `DrawScope.drawCircle(color, radius, center, style = style)`, the center packed as
 * `packFloats(x, y)`; bit 4 of [defaults] leaves style at [Fill].
 */
fun fillCircle(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, defaults: Int) {
    scope.drawCircle(
        color = Color(color.toULong()),
        radius = radius,
        center = Offset(unpackFloat1(center), unpackFloat2(center)),
        style = if (defaults and 0x10 != 0 || style == null) Fill else style,
    )
}

/** The radial glow [ButtonComposables.drawGradientRect] draws, of [color] packed, at [intensity] times [alpha]. */
fun drawGlow(scope: DrawScope, intensity: Float, color: Long, centerX: Float, centerY: Float, radius: Float, alpha: Float) {
    with(ButtonComposables) {
        scope.drawGradientRect(alpha, Color(color.toULong()), centerX, centerY, radius, intensity)
    }
}

/** [value] times [amplitude] plus [offset], as a fraction of [extent]: `(value * amplitude + offset) * extent`. */
fun scaled(value: Float, amplitude: Float, offset: Float, extent: Float): Float = (value * amplitude + offset) * extent

/**
 * The `ResourceFont(resId, weight, style, variationSettings, loadingStrategy)` that
 * `Font(resId, weight, style, loadingStrategy, variationSettings)` builds, style and loading strategy
 * given by their values (0 Normal, 1 Italic; 0 Blocking, 1 OptionalLocal, 2 Async).
 */
@OptIn(ExperimentalTextApi::class)
fun resourceFont(resId: Int, weight: FontWeight, style: Int, variationSettings: FontVariation.Settings, loadingStrategy: Int): Font =
    Font(
        resId, weight, FontStyle(style),
        listOf(FontLoadingStrategy.Blocking, FontLoadingStrategy.OptionalLocal, FontLoadingStrategy.Async)
            .first { it.value == loadingStrategy },
        variationSettings,
    )

/** `TextUnit(value, type)`, the type given by its raw value (`1L shl 32` is sp, `2L shl 32` em). */
fun textUnit(value: Float, type: Long): TextUnit = TextUnit(value, TextUnitType(type))

/**
 * `TextStyle(color, fontSize, fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing,
 * lineHeight = lineHeight)`, the color and the text units in their packed forms; bit n of
 * [defaults] gives TextStyle's parameter n (color is 0) its default value, among them bit 6 for
 * fontFeatureSettings. [unused] holds the place of an Int parameter the call leaves at its default;
 * every parameter not taken here keeps its default.
 */
@JvmName("textStyle")
fun textStyle(
    color: Long, fontSize: TextUnit, fontWeight: FontWeight?, fontFamily: FontFamily?, fontFeatureSettings: String?,
    letterSpacing: TextUnit, unused: Int, lineHeight: TextUnit, defaults: Int,
): TextStyle {
    fun isDefault(bit: Int) = defaults and (1 shl bit) != 0
    return TextStyle(
        color = if (isDefault(0)) Color.Unspecified else Color(color.toULong()),
        fontSize = if (isDefault(1)) TextUnit.Unspecified else fontSize,
        fontWeight = if (isDefault(2)) null else fontWeight,
        fontFamily = if (isDefault(5)) null else fontFamily,
        fontFeatureSettings = if (isDefault(6)) null else fontFeatureSettings,
        letterSpacing = if (isDefault(7)) TextUnit.Unspecified else letterSpacing,
        lineHeight = if (isDefault(17)) TextUnit.Unspecified else lineHeight,
    )
}
