package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** Composable bodies used by [PaneLayouts]; [kind] selects which one runs. */
class PaneContentLambda(
    val kind: Int,
    val content: Any,
) : @Composable (Any?) -> Any? {
    /**
     * kind 0 is the body PaneScope hands to BoxWithConstraints, 1 and 2 wrap the list and detail
     * panes, 3 lays out a column, and any other kind returns a modifier. content must be a
     * composable block for kinds 0–3 and a Shape otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val inner = content as @Composable BoxWithConstraintsScope.() -> Unit
                val constraints = p1 as BoxWithConstraintsScope
                val rawMax = constraints.constraints
                // Unbounded width becomes infinity, which toInt() clamps to Int.MAX_VALUE.
                val maxWidthDp = (if (rawMax.hasBoundedWidth) {
                        val value = rawMax.maxWidth
                        with(LocalDensity.current) { value.toDp().value }
                    } else {
                        Float.POSITIVE_INFINITY
                    })
                // Advertised width is rounded down to a multiple of 8dp
                val widthTokenDp = ((maxWidthDp.toInt() / 8) * 8)
                // Example: 413.7dp available gives 408; unbounded width gives 2147483640.
                // Widths inside the same 8dp step provide an equal value.
                CompositionLocalProvider(PaneLayouts.LocalScreenWidth.provides(widthTokenDp)) { inner(constraints) }
                Unit
            }
            1 -> {
                val inner = content as @Composable () -> Unit
                val scope = p1 as BoxWithConstraintsScope
                // The pane scope is not passed on to the block.
                inner()
                Unit
            }
            2 -> {
                val inner = content as @Composable () -> Unit
                val scope = p1 as BoxWithConstraintsScope
                inner()
                Unit
            }
            3 -> {
                val inner = content as @Composable ColumnScope.() -> Unit
                val scope = p1 as ColumnScope
                val base = Modifier.padding(top = Dimensions.spacingLarge().dp)
                val arrangement = Arrangement.Top
                val alignment = Alignment.Start
                Column(base, arrangement, alignment) {
                    inner()
                }
                Unit
            }
            else -> {
                val base = p1 as Modifier
                val composerImpl = currentComposer
                // Groups here must close in order: the two inner ones, then this outer one at the
                // end of the branch.
                composerImpl.startReplaceGroup(-74270857)
                composerImpl.startReplaceGroup(520808966)
                var value = composerImpl.rememberedValue()
                val empty = Composer.Empty
                // On first composition a false focus state is created and remembered; later passes
                // reuse the same state.
                if (value == empty) {
                    value = mutableStateOf(false, structuralEqualityPolicy())
                    composerImpl.updateRememberedValue(value)
                }
                val focused = value as MutableState<Boolean>
                composerImpl.endReplaceGroup()
                composerImpl.startReplaceGroup(520810845)
                var callback = composerImpl.rememberedValue()
                // The callback is built once with the remembered state, so it stays bound to that
                // state across recompositions.
                if (callback == empty) {
                    callback = StateLambda(focused, 1)
                    composerImpl.updateRememberedValue(callback)
                }
                val focusCallback = callback as (FocusState) -> Unit
                composerImpl.endReplaceGroup()
                // A border is drawn only while the element is focused
                val finalModifier = base.onFocusChanged(focusCallback)
                    .then(if ((focused.value as Boolean)) Modifier.border(Dimens.borderWidth, ThemeHolder.current().accent, content as Shape) else Modifier)
                // Closes the outer group; unlike the other kinds, this branch returns the modifier
                // instead of Unit.
                composerImpl.endReplaceGroup()
                finalModifier
            }
        }
    }
}
