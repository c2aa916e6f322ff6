package app.ui

import android.content.res.Configuration

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import composition.ComposerHelper
import foundation.LongCodec
import lambdas.ComposableBlock
import lambdas.ComposableLambdaFactory
import layout.ArrangementDefaults
import layout.BoxLayouts
import layout.BoxScopeInstance
import layout.ConstraintBoxes
import layout.RowLayouts
import layout.StackLayouts
import layout.WeightModifiers
import node.ComposeNodeFactories
import runtime.ComposableSingletons
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerUtils
import runtime.EmptyMarker
import runtime.LocalProvider
import uicore.Alignments
import uicore.ComposedModifier
import uicore.Modifier

/**
 * Responsive pane primitives: a padded section, a pane scope that advertises its width, and a
 * two-pane layout that shows both panes side by side from 600dp and otherwise switches between them.
 */
object PaneLayouts {

    /** Width (dp) advertised by the nearest enclosing [PaneScope]; values <= 0 mean unknown. */
    val LocalScreenWidth = LocalProvider(EmptyMarker.policy, DefaultWidthFactory(0))

    /**
     * Fills the available size and places [content] in a column using the section padding.
     * Whenever the body runs, [padding] is replaced by [PaneDefaults.padding].
     */
    fun PaddedSection(modifier: Modifier, padding: Float, content: ComposableBlock, composer: Composer, changed: Int) {
        var sectionPadding = padding
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-2096513117)
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
        // Unless the caller supplies its own flags, padding is marked unchanged without being
        // compared, so a new padding alone does not stop the section from skipping.
        if ((changed and 0x30) == 0) {
            dirty = dirty or 0x10
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 256 else 128)
        }
        // Skips only when modifier and content are both unchanged and the composer allows
        // skipping.
        if ((dirty and 0x93) == 146 && composerImpl.canSkip()) {
            composerImpl.skipToGroupEnd()
        } else {
            composerImpl.startDefaults()
            val dirtyWithoutPadding: Int
            // On a restart with valid defaults, the padding captured by the restart block is kept;
            // otherwise the default replaces it.
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                dirtyWithoutPadding = dirty and 0x70.inv()
            } else {
                sectionPadding = PaneDefaults.padding
                dirtyWithoutPadding = dirty and 0x70.inv()
            }
            composerImpl.endDefaults()
            val outerModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val boxPolicy = StackLayouts.boxPolicy(Alignments.topStart, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocalMap = composerImpl.currentLocalMap()
            val boxModifier = ComposedModifier.materialize(composerImpl, outerModifier)
            val nodeFactory = ComposeNodeFactories.nodeFactory
            // This is the outer box node. Its policy, locals, key hash and modifier are written
            // only after the node is created or reused.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = ComposeNodeFactories.setMeasurePolicy
            ComposerUtils.update(composerImpl, setPolicy, boxPolicy)
            val setLocalMap = ComposeNodeFactories.setLocalMap
            ComposerUtils.update(composerImpl, setLocalMap, boxLocalMap)
            val setKeyHash = ComposeNodeFactories.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                ComposerHelper.applyCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            val setModifier = ComposeNodeFactories.setModifier
            ComposerUtils.update(composerImpl, setModifier, boxModifier)
            val columnModifier = androidx.compose.foundation.layout.c_2.b(
                androidx.compose.foundation.layout.c_2.n(Modifier, 0.0f, sectionPadding, 1), 1.0f)
            // Moves content's change bits into the slot the block expects and sets 6 for the
            // scope. Example: content unchanged (0x80) becomes 0x400, then 0x10 or 6 = 0x16.
            val contentDirty = dirtyWithoutPadding shl 3 and 0x1c00
            val columnPolicy = BoxLayouts.columnPolicy(ArrangementDefaults.top, Alignments.start, composerImpl, 0)
            val columnKeyHash = composerImpl.compoundKeyHash
            val columnLocalMap = composerImpl.currentLocalMap()
            val materializedColumn = ComposedModifier.materialize(composerImpl, columnModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            ComposerUtils.update(composerImpl, setPolicy, columnPolicy)
            ComposerUtils.update(composerImpl, setLocalMap, columnLocalMap)
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                ComposerHelper.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            ComposerUtils.update(composerImpl, setModifier, materializedColumn)
            content.invoke(BoxScopeInstance.instance, composerImpl, contentDirty shr 6 and 0x70 or 6)
            composerImpl.end(true)
            // Closes the column node, then the box node, matching the two startReusableNode calls.
            composerImpl.end(true)
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            // The restart runs again with the padding used in this pass.
            restartScope.updateBlock = PaddedSectionRestart(modifier, sectionPadding, content, changed, 0)
        }
    }

    /** Measures the available width and provides it to [content] through [LocalScreenWidth]. */
    fun PaneScope(modifier: Modifier, content: ComposableBlock, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-799518669)
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 32 else 16)
        }
        // Skips only when modifier and content are both unchanged.
        if ((dirty and 0x13) == 18 && composerImpl.canSkip()) {
            composerImpl.skipToGroupEnd()
        } else {
            // Only the modifier's change bits are passed on to boxWithConstraints.
            ConstraintBoxes.boxWithConstraints(
                modifier, null, false,
                ComposableLambdaFactory.rememberLambda(-1047888631, PaneContentLambda(0, content), composerImpl),
                composerImpl, dirty and 0xe or 0xc00,
            )
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateBlock = PaneScopeRestart(modifier, content, changed, 0)
        }
    }

    /**
     * Two-pane layout: from 600dp [list] and [detail] sit side by side (0.38 / 0.62 weights);
     * narrower widths show one of them, switching on [showSecondary]. The body always uses a
     * 0.38 primary weight, whatever [primaryWeight] was passed.
     */
    fun TwopaneLayout(
        showSecondary: Boolean,
        list: ComposableBlock,
        detail: ComposableBlock,
        modifier: Modifier,
        primaryWeight: Float,
        composer: Composer,
        changed: Int,
    ) {
        var weight = primaryWeight
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1815610199)
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changedBoolean(showSecondary)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(list)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(detail)) 256 else 128)
        }
        // primaryWeight is not compared; fixed bits are set in its place.
        val dirtyAll = (if ((changed and 0xc00) == 0) dirty or (if (composerImpl.changed(modifier)) 2048 else 1024) else dirty) or 0x6000
        if ((dirtyAll and 0x2493) == 9362 && composerImpl.canSkip()) {
            composerImpl.skipToGroupEnd()
        } else {
            // Inside a PaneScope this reads that pane's width rather than the screen's, so a
            // nested two-pane layout switches on its own space.
            if (windowSizeClass(composerImpl).widthDp >= 600) {
                composerImpl.startReplaceGroup(-1587529953)
                val rowModifier = modifier.then(androidx.compose.foundation.layout.c_2.c)
                val horizontalStart = ArrangementDefaults.start
                val spacing = ArrangementDefaults.spacedBy(Dimensions.getSpacingSmall())
                val rowPolicy = RowLayouts.rowPolicy(spacing, Alignments.top, composerImpl, 0)
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocalMap = composerImpl.currentLocalMap()
                val materializedRow = ComposedModifier.materialize(composerImpl, rowModifier)
                val nodeFactory = ComposeNodeFactories.nodeFactory
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposerUtils.update(composerImpl, ComposeNodeFactories.setMeasurePolicy, rowPolicy)
                ComposerUtils.update(composerImpl, ComposeNodeFactories.setLocalMap, rowLocalMap)
                val setKeyHash = ComposeNodeFactories.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    ComposerHelper.applyCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                ComposerUtils.update(composerImpl, ComposeNodeFactories.setModifier, materializedRow)
                val companion = Modifier
                val listModifier = WeightModifiers.weight(companion, 0.38f)
                val fill = androidx.compose.foundation.layout.c_2.b
                // Each pane is wrapped in a PaneScope, so code inside it sees that pane's width
                // through LocalScreenWidth.
                PaneScope(listModifier.then(fill), ComposableLambdaFactory.rememberLambda(-2060592708, PaneContentLambda(1, list), composerImpl), composerImpl, 48)
                PaneScope(WeightModifiers.weight(companion, 0.62f).then(fill), ComposableLambdaFactory.rememberLambda(-1384802907, PaneContentLambda(2, detail), composerImpl), composerImpl, 48)
                composerImpl.end(true)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-1587252534)
                val target: Boolean? = showSecondary
                val contentModifier = modifier.then(androidx.compose.foundation.layout.c_2.c)
                composerImpl.startReplaceGroup(-1436672701)
                var transition = composerImpl.rememberedValue()
                if (transition == ComposableSingletons.empty) {
                    // The transition spec is remembered without keys, so it is built only once.
                    transition = TwoPaneTransition(0)
                    composerImpl.updateRememberedValue(transition)
                }
                val transitionSpec = transition as (Any?) -> Any?
                composerImpl.end(false)
                // showSecondary is the animated target; changing it animates between the list and
                // the detail.
                LongCodec.animatedContent(
                    target, contentModifier, transitionSpec, null, "dsTwoPane", null,
                    ComposableLambdaFactory.rememberLambda(582623504, TwoPaneContent(detail, list), composerImpl),
                    composerImpl, dirtyAll and 0xe or 0x186180,
                )
                composerImpl.end(false)
            }
            // After any pass that runs the body, the restart block below receives 0.38.
            weight = 0.38f
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateBlock = TwoPaneRestart(showSecondary, list, detail, modifier, weight, changed)
        }
    }

    /**
     * Size class of the current window. The width comes from [LocalScreenWidth] and falls back
     * to the configuration's screen width when that is not positive.
     */
    fun windowSizeClass(composer: Composer): WindowSizeClass {
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(-2133419828)
        val configuration = composerImpl.consume(AndroidCompositionLocals_androidKt.a) as Configuration
        var resolvedWidth = (composerImpl.consume(LocalScreenWidth) as Number).toInt()
        // A value of 0 or less means no enclosing PaneScope, so the configuration's screen width
        // is used.
        if (resolvedWidth <= 0) {
            resolvedWidth = configuration.screenWidthDp
        }
        val heightDp = configuration.screenHeightDp
        composerImpl.startReplaceGroup(-322499617)
        val widthChanged = composerImpl.changedInt(resolvedWidth)
        // Both changedInt calls run on every pass because `or` does not short-circuit, which keeps
        // the composer's slots in step.
        val invalid = composerImpl.changedInt(heightDp) or widthChanged
        var value = composerImpl.rememberedValue()
        // The cached class is reused unless width or height changed; a change in height alone
        // rebuilds it with the same width.
        if (!invalid && value != ComposableSingletons.empty) {
            val sizeClass = value as WindowSizeClass
            // Both replace groups must be closed on every return path.
            composerImpl.end(false)
            composerImpl.end(false)
            return sizeClass
        }
        value = WindowSizeClass(resolvedWidth)
        composerImpl.updateRememberedValue(value)
        val sizeClass = value
        composerImpl.end(false)
        composerImpl.end(false)
        return sizeClass
    }
}
