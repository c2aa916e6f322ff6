package app.ui

import android.content.res.Configuration

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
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
     * Without a [padding], [PaneDefaults.padding] is used.
     */
    @Composable
    fun PaddedSection(modifier: Modifier, padding: Float = PaneDefaults.padding, content: @Composable ColumnScope.() -> Unit) {
        var sectionPadding = padding
        val outerModifier = modifier.fillMaxSize(1.0f)
        // This is the outer box node; the column sits inside it.
        Box(outerModifier, Alignment.TopStart, false) {
            val columnModifier = Modifier.padding(vertical = sectionPadding.dp).fillMaxSize(1.0f)
            Column(columnModifier, Arrangement.Top, Alignment.Start) {
                content()
            }
        }
    }

    /** Measures the available width and provides it to [content] through [LocalScreenWidth]. */
    @Composable
    fun PaneScope(modifier: Modifier, content: @Composable BoxWithConstraintsScope.() -> Unit) {
        BoxWithConstraints(modifier, Alignment.TopStart, false) {
            PaneContentLambda(0, content)(this)
        }
    }

    /**
     * Two-pane layout: from 600dp [list] and [detail] sit side by side (0.38 / 0.62 weights);
     * narrower widths show one of them, switching on [showSecondary]. The body always uses a
     * 0.38 primary weight, whatever [primaryWeight] was passed.
     */
    @Composable
    fun TwopaneLayout(
        showSecondary: Boolean,
        list: @Composable () -> Unit,
        detail: @Composable () -> Unit,
        modifier: Modifier,
        primaryWeight: Float,
    ) {
        val composerImpl = currentComposer
        // Inside a PaneScope this reads that pane's width rather than the screen's, so a
        // nested two-pane layout switches on its own space.
        if (windowSizeClass().widthDp >= 600) {
            val rowModifier = modifier.fillMaxSize()
            val spacing = Arrangement.spacedBy(Dimensions.spacingSmall().dp)
            Row(rowModifier, spacing, Alignment.Top) {
                val companion = Modifier
                val listModifier = companion.weight(0.38f)
                val fill = Modifier.fillMaxHeight()
                // Each pane is wrapped in a PaneScope, so code inside it sees that pane's width
                // through LocalScreenWidth.
                PaneScope(listModifier.then(fill)) { PaneContentLambda(1, list)(this) }
                PaneScope(companion.weight(0.62f).then(fill)) { PaneContentLambda(2, detail)(this) }
            }
        } else {
            val target: Boolean? = showSecondary
            val contentModifier = modifier.fillMaxSize()
            composerImpl.startReplaceGroup(-1436672701)
            var transition = composerImpl.rememberedValue()
            if (transition == Composer.Empty) {
                // The transition spec is remembered without keys, so it is built only once.
                transition = twoPaneTransition
                composerImpl.updateRememberedValue(transition)
            }
            @Suppress("UNCHECKED_CAST")
            val transitionSpec = transition as AnimatedContentTransitionScope<Boolean?>.() -> ContentTransform
            composerImpl.endReplaceGroup()
            // showSecondary is the animated target; changing it animates between the list and
            // the detail.
            AnimatedContent(
                target, contentModifier, transitionSpec, Alignment.TopStart, "dsTwoPane",
            ) { secondary -> if (secondary == true) detail() else list() }
        }
    }

    /** Fades the incoming pane in over 200 ms and the outgoing one out over 120 ms. */
    private val twoPaneTransition: AnimatedContentTransitionScope<Boolean?>.() -> ContentTransform = {
        ContentTransform(fadeIn(motionEnter()), fadeOut(motionExit()))
    }

    /**
     * Size class of the current window. The width comes from [LocalScreenWidth] and falls back
     * to the configuration's screen width when that is not positive.
     */
    @Composable
    fun windowSizeClass(): WindowSizeClass {
        val composerImpl = currentComposer
        composerImpl.startReplaceGroup(-2133419828)
        val configuration = LocalConfiguration.current as Configuration
        var resolvedWidth = (LocalScreenWidth.current as Number).toInt()
        // A value of 0 or less means no enclosing PaneScope, so the configuration's screen width
        // is used.
        if (resolvedWidth <= 0) {
            resolvedWidth = configuration.screenWidthDp
        }
        val heightDp = configuration.screenHeightDp
        composerImpl.startReplaceGroup(-322499617)
        val widthChanged = composerImpl.changed(resolvedWidth)
        // Both changed calls run on every pass because `or` does not short-circuit, which keeps
        // the composer's slots in step.
        val invalid = composerImpl.changed(heightDp) or widthChanged
        var value = composerImpl.rememberedValue()
        // The cached class is reused unless width or height changed; a change in height alone
        // rebuilds it with the same width.
        if (!invalid && value != Composer.Empty) {
            val sizeClass = value as WindowSizeClass
            // Both replace groups must be closed on every return path.
            composerImpl.endReplaceGroup()
            composerImpl.endReplaceGroup()
            return sizeClass
        }
        value = WindowSizeClass(resolvedWidth)
        composerImpl.updateRememberedValue(value)
        val sizeClass = value
        composerImpl.endReplaceGroup()
        composerImpl.endReplaceGroup()
        return sizeClass
    }
}
