@file:JvmName("ComposeJavaLayout")

package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp

/*
 * The Compose layout members the app's Java calls whose JVM forms javac cannot reach (names mangled
 * by inline-class parameters, synthetic default-argument bridges), under plain names. Constraints
 * travel boxed, the one form of them Java can hold.
 */

/**
 * A [MeasurePolicy] written in Java: [measure] gets the scope as its first argument and the
 * constraints boxed ([C] is [Constraints]).
 */
abstract class JavaMeasurePolicy<C> : MeasurePolicy {
    @Suppress("UNCHECKED_CAST")
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        measure(this, measurables, constraints as C)

    abstract fun measure(measureScope: MeasureScope, list: List<Measurable>, constraints: C): MeasureResult
}

/** `Constraints.hasBoundedWidth`. */
@JvmName("hasBoundedWidth")
fun hasBoundedWidth(constraints: Constraints?): Boolean = constraints!!.hasBoundedWidth

/** `Constraints.maxWidth`. */
@JvmName("maxWidth")
fun maxWidth(constraints: Constraints?): Int = constraints!!.maxWidth

/** `constraints.constrainWidth(width)`. */
@JvmName("constrainWidth")
fun constrainWidth(width: Int, constraints: Constraints?): Int = constraints!!.constrainWidth(width)

/** `constraints.constrainHeight(height)`. */
@JvmName("constrainHeight")
fun constrainHeight(height: Int, constraints: Constraints?): Int = constraints!!.constrainHeight(height)

/**
 * `Constraints(minWidth, maxWidth, minHeight)`; bit 0x4 of [defaults] leaves minHeight at 0, and
 * maxHeight always keeps its default ([Constraints.Infinity]).
 */
@JvmName("constraints")
fun constraints(minWidth: Int, maxWidth: Int, minHeight: Int, defaults: Int): Constraints? =
    Constraints(minWidth, maxWidth, if (defaults and 0x4 != 0) 0 else minHeight)

/** `measurable.measure(constraints)`. */
@JvmName("measure")
fun measure(measurable: Measurable, constraints: Constraints?): Placeable = measurable.measure(constraints!!)

/** `dp.dp.roundToPx()` in [density]. */
fun roundToPx(density: Density, dp: Float): Int = with(density) { dp.dp.roundToPx() }

/** `RoundedCornerShape(size.dp)`, the same size at every corner. */
fun roundedCornerShape(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
