/*
 * Packs several composable bodies into one function object that takes an argument, a composer and
 * changed flags. It branches on kind and casts each untyped argument, so a kind paired with the
 * wrong arguments throws ClassCastException. Kind 0 turns the BoxWithConstraints width into a dp
 * value provided through PaneLayouts.LocalScreenWidth, kinds 1 and 2 run a list or detail block,
 * kind 3 emits a column node, and the rest build a modifier from a focus flag and callback kept in
 * remembered slots.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** Composable bodies used by [PaneLayouts]; [kind] selects which one runs. */
class PaneContentLambda(
    val kind: Int,
    val content: Any,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * kind 0 is the body PaneScope hands to boxWithConstraints, 1 and 2 wrap the list and detail
     * panes, 3 lays out a column, and any other kind returns a modifier. content must be a
     * ComposableLambda for kinds 0 and 3, a composable block taking the composer for kinds 1 and 2,
     * and a Shape otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val inner = content as ComposableLambda
                val constraints = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer
                // Bits 1-2 (mask 6) describe constraints. If the caller left them 0, the composer
                // compares constraints and records 4 for changed or 2 for same; for example,
                // changed 0 with equal constraints gives 2.
                val snapshot = (if ((changed and 6) == 0) changed or (if (composerImpl.changed(constraints)) 4 else 2) else changed)
                // Mask 0x13 reads bits 0, 1 and 4, and 18 is 16 + 2, so snapshot 18 may skip while
                // 20 (constraints changed) recomposes.
                if ((snapshot and 0x13) == 18 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    val rawMax = constraints.constraints
                    // Constraints are in pixels and the current density converts them; for
                    // example, 1080px at 2.625 gives about 411.4dp, later rounded down to 408.
                    val maxWidthDp = (if (rawMax.hasBoundedWidth) {
                            val value = rawMax.maxWidth
                            with(composerImpl.consume(LocalDensity)) { value.toDp().value }
                        } else {
                            Float.POSITIVE_INFINITY
                        })
                    // Advertised width is rounded down to a multiple of 8dp
                    val widthTokenDp = ((maxWidthDp.toInt() / 8) * 8)
                    // Example: 413.7dp available gives 408; unbounded width gives 2147483640.
                    // Widths inside the same 8dp step provide an equal value.
                    // The width is provided around the content, as CompositionLocalProvider does.
                    composerImpl.startProvider(PaneLayouts.LocalScreenWidth.provides(widthTokenDp))
                    // Only the constraints' bits (mask 0xe) go on. Widths under 8dp round to 0,
                    // which windowSizeClass treats as unknown and replaces with the configuration
                    // width.
                    inner.invoke(constraints, composer, snapshot and 0xe)
                    composerImpl.endProvider()
                }
                Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val inner = content as (Composer, Int) -> Any?
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer
                val snapshot = changed
                // Mask 0x11 reads bits 0 and 4. Nothing is compared here, so skipping rests only
                // on the flags the caller passed.
                if ((snapshot and 0x11) == 16 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The block gets the composer and flags 0 and makes its own checks; the scope
                    // is not passed on.
                    inner.invoke(p2, 0)
                }
                Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val inner = content as (Composer, Int) -> Any?
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer
                val snapshot = changed
                if ((snapshot and 0x11) == 16 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    inner.invoke(p2, 0)
                }
                Unit
            }
            3 -> {
                val inner = content as ComposableLambda
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // p3 is only cast and there is no skip check, so each call rebuilds the column and
                // reruns inner.
                val base = Modifier.padding(top = Dimensions.spacingLarge().dp)
                val arrangement = Arrangement.Top
                val alignment = Alignment.Start
                val policy = PaneCallees.columnMeasurePolicy(arrangement, alignment, composer, 0)
                val composerImpl = composer
                val compositeKeyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val finalModifier = PaneCallees.materializeModifier(composer, base)
                val applier = PaneCallees.nodeConstructor()
                // A node is created only while inserting; otherwise the node at this position is
                // reused. It is then updated with policy, locals, key hash and modifier, and
                // closed by end(true) after inner runs.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(applier)
                } else {
                    composerImpl.useNode()
                }
                val setPolicy = PaneCallees.setMeasurePolicy()
                PaneCallees.set(composer, policy, setPolicy)
                val setMap = PaneCallees.setResolvedCompositionLocals()
                PaneCallees.set(composer, localMap, setMap)
                val setHash = PaneCallees.setCompositeKeyHash()
                // The key hash is applied only on insertion or when it differs from the remembered
                // one.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    composerImpl.updateRememberedValue(compositeKeyHash)
                    composerImpl.apply(compositeKeyHash, setHash)
                }
                val setModifier = PaneCallees.setModifier()
                PaneCallees.set(composer, finalModifier, setModifier)
                val columnScope = PaneCallees.columnScope()
                // inner gets the scope from PaneCallees.columnScope rather than p1, with its slot
                // (mask 6) fully set.
                inner.invoke(columnScope, composer, 6)
                composerImpl.end(true)
                Unit
            }
            else -> {
                val base = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer
                composerImpl.startReplaceGroup(-74270857)
                composerImpl.startReplaceGroup(520808966)
                var value = composerImpl.rememberedValue()
                val empty = Composer.Empty
                // Composer.Empty marks an unwritten slot: the first composition stores a false
                // state and later ones get the same instance back.
                if (value == empty) {
                    value = mutableStateOf(false, structuralEqualityPolicy())
                    composerImpl.updateRememberedValue(value)
                }
                @Suppress("UNCHECKED_CAST")
                val focused = value as MutableState<Boolean>
                composerImpl.end(false)
                composerImpl.startReplaceGroup(520810845)
                var callback = composerImpl.rememberedValue()
                // The callback is built once from that state, so onFocusChanged receives the same
                // instance on each recomposition.
                if (callback == empty) {
                    callback = StateLambda(focused, 1)
                    composerImpl.updateRememberedValue(callback)
                }
                @Suppress("UNCHECKED_CAST")
                val focusCallback = callback as (FocusState) -> Unit
                composerImpl.end(false)
                // A border is drawn only while the element is focused
                val finalModifier = base.onFocusChanged(focusCallback)
                    .then(if (focused.value) Modifier.border(Dimens.borderWidth, ThemeHolder.current().accent, content as Shape) else Modifier)
                // Closes the outer replace group opened first; the two nested groups each held one
                // remembered slot.
                composerImpl.end(false)
                finalModifier
            }
        }
    }
}
