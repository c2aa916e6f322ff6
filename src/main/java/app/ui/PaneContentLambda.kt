package app.ui

import animation.ColumnScope
import app.graphics.BorderSpec
import composition.ComposerHelper
import foundation.LongCodec
import lambdas.ComposableBlock
import lambdas.ComposableLambdaFactory
import layout.ArrangementDefaults
import layout.BoxLayouts
import layout.BoxScopeInstance
import layout.ContainerScope
import layout.SizeConstraints
import node.ComposeNodeFactories
import runtime.ComposableSingletons
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerUtils
import runtime.EmptyMarker
import runtime.MutableState
import uicore.Alignments
import uicore.ComposedModifier
import uicore.Modifier
import unit.ConstraintUtils

/** Composable bodies used by [PaneLayouts]; [kind] selects which one runs. */
class PaneContentLambda(
    val kind: Int,
    val content: Any,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * kind 0 is the body PaneScope hands to boxWithConstraints, 1 and 2 wrap the list and detail
     * panes, 3 lays out a column, and any other kind returns a modifier. content must be a
     * ComposableBlock for kinds 0–3 and a BorderSpec otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val inner = content as ComposableBlock
                val constraints = p1 as SizeConstraints
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // If the caller gave no change information for the constraints, they are compared
                // here: 4 marks them changed, 2 unchanged.
                val snapshot = (if ((changed and 6) == 0) changed or (if (composerImpl.changed(constraints)) 4 else 2) else changed)
                // Skips only when the constraints are known to be unchanged and the composer
                // allows skipping.
                if ((snapshot and 0x13) == 18 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    val rawMax = constraints.constraints
                    // Unbounded width becomes infinity, which toInt() clamps to Int.MAX_VALUE.
                    val maxWidthDp = (if (ConstraintUtils.hasBoundedWidth(rawMax)) {
                            val value = ConstraintUtils.maxWidth(rawMax)
                            constraints.density.toDp(value)
                        } else {
                            Float.POSITIVE_INFINITY
                        })
                    // Advertised width is rounded down to a multiple of 8dp
                    val widthTokenDp = ((maxWidthDp.toInt() / 8) * 8)
                    // Example: 413.7dp available gives 408; unbounded width gives 2147483640.
                    // Widths inside the same 8dp step provide an equal value.
                    ComposerUtils.provide(PaneLayouts.LocalScreenWidth.provides(widthTokenDp), ComposableLambdaFactory.rememberLambda(-1319271991, InnerContent(inner, 0, constraints), composer), composer, 56)
                }
                Unit
            }
            1 -> {
                val inner = content as ComposableBlock
                val scope = p1 as ContainerScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                val snapshot = changed
                if ((snapshot and 0x11) == 16 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The pane scope is not passed on; the block receives only the composer.
                    inner.invoke(p2, 0)
                }
                Unit
            }
            2 -> {
                val inner = content as ComposableBlock
                val scope = p1 as ContainerScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                val snapshot = changed
                if ((snapshot and 0x11) == 16 && composerImpl.canSkip()) {
                    composerImpl.skipToGroupEnd()
                } else {
                    inner.invoke(p2, 0)
                }
                Unit
            }
            3 -> {
                val inner = content as ComposableBlock
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // The changed flags are read but ignored, so this body never skips.
                val base = androidx.compose.foundation.layout.a_2.l(Modifier, 0.0f, Dimensions.getSpacingLarge(), 0.0f, 0.0f, 13)
                val arrangement = ArrangementDefaults.top
                val alignment = Alignments.start
                val policy = BoxLayouts.columnPolicy(arrangement, alignment, composer, 0)
                val composerImpl = composer as ComposerImpl
                val compositeKeyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val finalModifier = ComposedModifier.materialize(composer, base)
                val applier = ComposeNodeFactories.nodeFactory
                // The node must exist, either newly created on insert or reused, before its
                // policy, locals, key hash and modifier are written.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(applier)
                } else {
                    composerImpl.useNode()
                }
                val setPolicy = ComposeNodeFactories.setMeasurePolicy
                ComposerUtils.update(composer, setPolicy, policy)
                val setMap = ComposeNodeFactories.setLocalMap
                ComposerUtils.update(composer, setMap, localMap)
                val setHash = ComposeNodeFactories.setCompositeKeyHash
                // The key hash is written only on insert or when it differs from the remembered
                // one.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    ComposerHelper.applyCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setHash)
                }
                val setModifier = ComposeNodeFactories.setModifier
                ComposerUtils.update(composer, setModifier, finalModifier)
                val boxScope = BoxScopeInstance.instance
                inner.invoke(boxScope, composer, 6)
                // Closes the node opened by startReusableNode.
                composerImpl.end(true)
                Unit
            }
            else -> {
                val base = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // Groups here must close in order: the two inner ones, then this outer one at the
                // end of the branch.
                composerImpl.startReplaceGroup(-74270857)
                composerImpl.startReplaceGroup(520808966)
                var value = composerImpl.rememberedValue()
                val empty = ComposableSingletons.empty
                // On first composition a false focus state is created and remembered; later passes
                // reuse the same state.
                if (value == empty) {
                    value = ComposerUtils.mutableStateOf(false, EmptyMarker.policy)
                    composerImpl.updateRememberedValue(value)
                }
                val focused = value as MutableState
                composerImpl.end(false)
                composerImpl.startReplaceGroup(520810845)
                var callback = composerImpl.rememberedValue()
                // The callback is built once with the remembered state, so it stays bound to that
                // state across recompositions.
                if (callback == empty) {
                    callback = StateLambda(focused, 1)
                    composerImpl.updateRememberedValue(callback)
                }
                val focusCallback = callback as (Any?) -> Any?
                composerImpl.end(false)
                // A border is drawn only while the element is focused
                val finalModifier = androidx.compose.ui.focus.a_2.b(base, focusCallback)
                    .then(if ((focused.value as Boolean)) LongCodec.border(Modifier, Dimens.borderWidth, ThemeHolder.current().accent, content as BorderSpec) else Modifier)
                // Closes the outer group; unlike the other kinds, this branch returns the modifier
                // instead of Unit.
                composerImpl.end(false)
                finalModifier
            }
        }
    }
}
