package app.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.packFloats

/** A rounded rectangle with smoothed ("continuous") corners of the given radius in dp. */
typealias ContinuousShape = RoundedCornerShape

typealias ContinuousCornerShape = RoundedCornerShape

/**
 * A [Shape] that takes its size packed as `packFloats(width, height)`, the form
 * [RoundedCornerShape] (Java) can override; Java cannot name [Shape.createOutline] itself.
 */
abstract class PackedSizeShape : Shape {
    abstract fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline

    final override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        createOutline(packFloats(size.width, size.height), layoutDirection, density)
}

/**
 * One smoothed corner of [RoundedCornerShape], in corner-local coordinates: the straight [lead]
 * and [handle] pieces, the easing curve ([curveX], [curveY]), the arc ([chord], [radius],
 * [arcAngle] in degrees) and the corner's whole [extent] along each edge.
 */
class CornerGeometry(
    @JvmField val lead: Float,
    @JvmField val handle: Float,
    @JvmField val curveX: Float,
    @JvmField val curveY: Float,
    @JvmField val extent: Float,
    @JvmField val chord: Float,
    @JvmField val radius: Float,
    @JvmField val arcAngle: Float,
)
