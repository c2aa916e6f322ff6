/*
 * Writes its composables as direct composer calls. PaddedSection, PaneScope and TwopaneLayout each
 * open a restart group, merge the caller's changed flags with their own comparisons into a dirty
 * mask, and skip when the mask shows nothing changed; otherwise they emit layout nodes, and they
 * finally register a block that replays the call. PaneScope provides its measured width through
 * LocalScreenWidth by way of PaneContentLambda kind 0, and windowSizeClass reads it, so
 * TwopaneLayout measures against the enclosing pane and wraps each side-by-side pane in another
 * PaneScope. Every open call needs its matching end in each branch.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui

import android.content.res.Configuration

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * Responsive pane primitives: a padded section, a pane scope that advertises its width, and a
 * two-pane layout that shows both panes side by side from 600dp and otherwise switches between them.
 */
object PaneLayouts {

    /** Width (dp) advertised by the nearest enclosing [PaneScope]; values <= 0 mean unknown. */
    val LocalScreenWidth = compositionLocalOf(structuralEqualityPolicy()) { 0 }

    /**
     * Fills the available size and places [content] in a column using the section padding.
     * When bit 1 of [default] is set, [padding] is replaced by [PaneDefaults.padding].
     */
    fun PaddedSection(modifier: Modifier, padding: Float, content: ComposableLambda, composer: Composer, changed: Int, default: Int) {
        // Defaults may replace this value below, and the restart block captures the variable, so a
        // replay gets the substituted padding.
        var sectionPadding = padding
        val composerImpl = composer
        composerImpl.startRestartGroup(-2096513117)
        // The modifier slot is bits 1-2: when the caller left it empty, 4 means changed and 2
        // means unchanged.
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
        // Unless the caller supplies its own flags, padding is compared here; a defaulted padding
        // counts as unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((default and 2) == 0 && composerImpl.changed(sectionPadding)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            // The content slot is bits 7-8: 256 for a different lambda instance, 128 for the same
            // one.
            dirty = dirty or (if (composerImpl.changedInstance(content)) 256 else 128)
        }
        // Skips only when modifier, padding and content are all unchanged and the composer allows
        // skipping.
        if ((dirty and 0x93) == 146 && composerImpl.canSkip()) {
            // Example: modifier 2, padding 16 and content 128 give 146, the skip value. A changed
            // padding (32) instead gives 130 under the mask and recomposes.
            composerImpl.skipToGroupEnd()
        } else {
            composerImpl.startDefaults()
            // Both branches clear the padding slot (0x70); modifier and content bits remain, and
            // only content's are forwarded.
            val dirtyWithoutPadding: Int
            // On a restart with valid defaults, the padding captured by the restart block is kept;
            // otherwise the default replaces it when bit 1 of default is set.
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                dirtyWithoutPadding = dirty and 0x70.inv()
            } else {
                if ((default and 2) != 0) {
                    sectionPadding = PaneDefaults.padding
                }
                dirtyWithoutPadding = dirty and 0x70.inv()
            }
            composerImpl.endDefaults()
            // The outer box fills the incoming size, is aligned TopStart, and holds one column
            // child.
            val outerModifier = modifier.fillMaxSize(1.0f)
            val boxPolicy = PaneCallees.boxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocalMap = composerImpl.currentLocalMap()
            val boxModifier = PaneCallees.materializeModifier(composerImpl, outerModifier)
            val nodeFactory = PaneCallees.nodeConstructor()
            // Each node follows the same order: startReusableNode, then createNode while inserting
            // or useNode to reuse. Policy, locals, key hash and modifier are set next, then
            // children run and end(true) closes the node. The box and the column share one factory
            // and set of setters.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = PaneCallees.setMeasurePolicy()
            PaneCallees.set(composerImpl, boxPolicy, setPolicy)
            val setLocalMap = PaneCallees.setResolvedCompositionLocals()
            PaneCallees.set(composerImpl, boxLocalMap, setLocalMap)
            val setKeyHash = PaneCallees.setCompositeKeyHash()
            // The key hash is written only on insertion or when it differs from the remembered
            // slot.
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                composerImpl.updateRememberedValue(boxKeyHash)
                composerImpl.apply(boxKeyHash, setKeyHash)
            }
            val setModifier = PaneCallees.setModifier()
            PaneCallees.set(composerImpl, boxModifier, setModifier)
            // Example: padding 12 leaves 12dp above and below the column, which also fills the
            // box.
            val columnModifier = Modifier.padding(vertical = sectionPadding.dp).fillMaxSize(1.0f)
            // Moves content's bits 7-9 to bits 10-12; the shift at the call then places them in
            // inner's bits 4-6. Example: unchanged content (128) becomes 1024 here and 16 at the
            // call, so inner gets 22; changed content (256) gives 38.
            val contentDirty = dirtyWithoutPadding shl 3 and 0x1c00
            val columnPolicy = PaneCallees.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composerImpl, 0)
            val columnKeyHash = composerImpl.compoundKeyHash
            val columnLocalMap = composerImpl.currentLocalMap()
            val materializedColumn = PaneCallees.materializeModifier(composerImpl, columnModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            PaneCallees.set(composerImpl, columnPolicy, setPolicy)
            PaneCallees.set(composerImpl, columnLocalMap, setLocalMap)
            if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                composerImpl.updateRememberedValue(columnKeyHash)
                composerImpl.apply(columnKeyHash, setKeyHash)
            }
            PaneCallees.set(composerImpl, materializedColumn, setModifier)
            content.invoke(PaneCallees.columnScope(), composerImpl, contentDirty shr 6 and 0x70 or 6)
            // Closes the column node, then the box node, in reverse of the order they were opened.
            composerImpl.end(true)
            composerImpl.end(true)
        }
        // endRestartGroup gives null when no restart is needed. Otherwise the block replays
        // PaddedSection with the captured arguments, a new composer and changed with bit 0 set,
        // which the defaults branch tests.
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { c, _ -> PaddedSection(modifier, sectionPadding, content, c, PaneCallees.updateChangedFlags(changed or 1), default) }
        }
    }

    /** Measures the available width and provides it to [content] through [LocalScreenWidth]. */
    fun PaneScope(modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) {
        val composerImpl = composer
        composerImpl.startRestartGroup(-799518669)
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            // The content slot is bits 4-5: 32 for a new lambda instance, 16 for the same one.
            dirty = dirty or (if (composerImpl.changedInstance(content)) 32 else 16)
        }
        // 18 is 16 + 2: modifier and content unchanged, with bit 0 clear. A new content with the
        // same modifier gives 34, which masks to 2 and recomposes.
        if ((dirty and 0x13) == 18 && composerImpl.canSkip()) {
            composerImpl.skipToGroupEnd()
        } else {
            // The box's scope reaches PaneContentLambda kind 0, wrapped by composableLambda under
            // a fixed key with tracking on. Only the modifier bits (mask 0xe) of dirty are
            // forwarded.
            PaneCallees.boxWithConstraints(
                modifier, null, false,
                composableLambda(composerImpl, -1047888631, true, PaneContentLambda(0, content)),
                composerImpl, dirty and 0xe or 0xc00,
            )
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { c, _ -> PaneScope(modifier, content, c, PaneCallees.updateChangedFlags(changed or 1)) }
        }
    }

    /**
     * Two-pane layout: from 600dp [list] and [detail] sit side by side (0.38 / 0.62 weights);
     * narrower widths show one of them, switching on [showSecondary]. The body always uses a
     * 0.38 primary weight, whatever [primaryWeight] was passed.
     */
    fun TwopaneLayout(
        showSecondary: Boolean,
        list: (Composer, Int) -> Any?,
        detail: (Composer, Int) -> Any?,
        modifier: Modifier,
        primaryWeight: Float,
        composer: Composer,
        changed: Int,
    ) {
        // weight becomes 0.38 whenever the body runs, and the restart block passes that value on.
        var weight = primaryWeight
        val composerImpl = composer
        composerImpl.startRestartGroup(1815610199)
        var dirty = if ((changed and 6) == 0) (if (composerImpl.changedBoolean(showSecondary)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(list)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(detail)) 256 else 128)
        }
        // The modifier slot is bits 10-11 (2048 changed, 1024 same). 0x6000 always fills the
        // weight slot, so primaryWeight is never compared.
        val dirtyAll = (if ((changed and 0xc00) == 0) dirty or (if (composerImpl.changed(modifier)) 2048 else 1024) else dirty) or 0x6000
        // 9362 is 8192 + 1024 + 128 + 16 + 2: the forced weight bit plus the unchanged value for
        // modifier, detail, list and showSecondary, with bit 0 clear. A new detail lambda (256)
        // breaks the match and recomposes.
        if ((dirtyAll and 0x2493) == 9362 && composerImpl.canSkip()) {
            composerImpl.skipToGroupEnd()
        } else {
            // The threshold is inclusive: widthDp 600 shows both panes, while 599 takes the
            // animated single pane. windowSizeClass builds the class from the nearest PaneScope's
            // width when one is provided.
            if (windowSizeClass(composerImpl).widthDp >= 600) {
                composerImpl.startReplaceGroup(-1587529953)
                val rowModifier = modifier.fillMaxSize()
                val spacing = Arrangement.spacedBy(Dimensions.spacingSmall().dp)
                val rowPolicy = PaneCallees.rowMeasurePolicy(spacing, Alignment.Top, composerImpl, 0)
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocalMap = composerImpl.currentLocalMap()
                val materializedRow = PaneCallees.materializeModifier(composerImpl, rowModifier)
                val nodeFactory = PaneCallees.nodeConstructor()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                PaneCallees.set(composerImpl, rowPolicy, PaneCallees.setMeasurePolicy())
                PaneCallees.set(composerImpl, rowLocalMap, PaneCallees.setResolvedCompositionLocals())
                val setKeyHash = PaneCallees.setCompositeKeyHash()
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    composerImpl.updateRememberedValue(rowKeyHash)
                    composerImpl.apply(rowKeyHash, setKeyHash)
                }
                PaneCallees.set(composerImpl, materializedRow, PaneCallees.setModifier())
                val companion = Modifier
                val rowScope = PaneCallees.rowScope()
                // Row weights split the space left after spacing; for example, with 992dp left the
                // list gets about 377dp and detail about 615dp.
                val listModifier = with(rowScope) { companion.weight(0.38f) }
                val fill = Modifier.fillMaxHeight()
                // Each pane is a PaneScope, so code inside sizes against its own pane. Flags 48
                // fill PaneScope's content slot so it skips its instance check, while the modifier
                // is still compared.
                PaneScope(listModifier.then(fill), composableLambda(composerImpl, -2060592708, true, PaneContentLambda(1, list)), composerImpl, 48)
                PaneScope(with(rowScope) { companion.weight(0.62f) }.then(fill), composableLambda(composerImpl, -1384802907, true, PaneContentLambda(2, detail)), composerImpl, 48)
                // end(true) closes the row node and end(false) closes this branch's replace group.
                composerImpl.end(true)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-1587252534)
                val target: Boolean? = showSecondary
                val contentModifier = modifier.fillMaxSize()
                // The transition spec is remembered once, so AnimatedContent gets the same
                // instance on each recomposition.
                composerImpl.startReplaceGroup(-1436672701)
                var transition = composerImpl.rememberedValue()
                if (transition == Composer.Empty) {
                    transition = twoPaneTransition
                    composerImpl.updateRememberedValue(transition)
                }
                val transitionSpec = transition as (Any?) -> Any?
                composerImpl.end(false)
                // Keyed by showSecondary: true shows detail, while false or null shows list. Only
                // showSecondary's bits (mask 0xe) pass through from dirtyAll.
                PaneCallees.animatedContent(
                    target, contentModifier, transitionSpec, null, "dsTwoPane", null,
                    composableLambda(composerImpl, 582623504, true, twoPaneContent(detail, list)),
                    composerImpl, dirtyAll and 0xe or 0x186180,
                )
                composerImpl.end(false)
            }
            // Set only when the body runs; after a skip the restart block gets primaryWeight
            // unchanged.
            weight = 0.38f
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            @Suppress("UNCHECKED_CAST")
            restartScope.updateScope(ComposableCallLambda(showSecondary, list, detail, modifier, weight, changed) as (Composer, Int) -> Unit)
        }
    }

    /**
     * Size class of the current window. The width comes from [LocalScreenWidth] and falls back
     * to the configuration's screen width when that is not positive.
     */
    fun windowSizeClass(composer: Composer): WindowSizeClass {
        val composerImpl = composer
        composerImpl.startReplaceGroup(-2133419828)
        val configuration = composerImpl.consume(LocalConfiguration) as Configuration
        // Example: outside any PaneScope the local is 0, so a 411dp configuration gives 411;
        // inside a 377dp pane the provided 376 is used.
        var resolvedWidth = (composerImpl.consume(LocalScreenWidth) as Number).toInt()
        if (resolvedWidth <= 0) {
            resolvedWidth = configuration.screenWidthDp
        }
        val heightDp = configuration.screenHeightDp
        composerImpl.startReplaceGroup(-322499617)
        val widthChanged = composerImpl.changedInt(resolvedWidth)
        // Both changedInt calls always run, since each keeps its own slot. Height invalidates the
        // cache even though only the width builds the class.
        val invalid = composerImpl.changedInt(heightDp) or widthChanged
        var value = composerImpl.rememberedValue()
        // Each return path closes both replace groups opened above before returning.
        if (!invalid && value != Composer.Empty) {
            val sizeClass = value as WindowSizeClass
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

    /** Fades the incoming pane in over 200 ms and the outgoing one out over 120 ms. */
    private val twoPaneTransition: AnimatedContentTransitionScope<Boolean?>.() -> ContentTransform = {
        ContentTransform(fadeIn(motionEnter()), fadeOut(motionExit()))
    }

    /** The body AnimatedContent runs for a target: [detail] when it is true, otherwise [list]. */
    private fun twoPaneContent(detail: (Composer, Int) -> Any?, list: (Composer, Int) -> Any?) =
        { _: AnimatedContentScope, secondary: Boolean?, composer: Composer, _: Int ->
            (if (secondary == true) detail else list).invoke(composer, 0)
            Unit
        }
}
