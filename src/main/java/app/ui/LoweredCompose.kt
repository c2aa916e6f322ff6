package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/*
 * For the code written in the compiler's lowered form (PaneLayouts, PaneContentLambda): Composer
 * members under the names the composer implementation gives them, and composable blocks in the
 * compiled form that code calls.
 */

/** [Composer.skipping]: whether the current group may be skipped. */
fun Composer.canSkip(): Boolean = skipping

/** [Composer.currentCompositionLocalMap]: the composition locals in scope. */
fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

/** [Composer.defaultsInvalid]: whether the defaults of the current group must be recomputed. */
fun Composer.defaultsInvalid(): Boolean = defaultsInvalid

/** [Composer.changed] for a Boolean: whether [value] differs from the one stored last time. */
fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

/** [Composer.changed] for an Int: whether [value] differs from the one stored last time. */
fun Composer.changedInt(value: Int): Boolean = changed(value)

/** Ends the current node ([Composer.endNode]) when [isNode], otherwise the current replace group ([Composer.endReplaceGroup]). */
fun Composer.end(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

/**
 * [content] in its compiled form: the function of the composer and the changed flags that the
 * compiler makes of a composable block.
 */
@Suppress("UNCHECKED_CAST")
fun compiledBlock(content: @Composable () -> Unit): (Composer, Int) -> Any? = (content as Any) as (Composer, Int) -> Any?

/**
 * The compiled form of a composable block with a receiver (a column's scope and the like) that
 * runs [content], ignoring the receiver. [content] compares itself, so no changed flags are
 * passed on.
 */
fun receiverBlock(content: @Composable () -> Unit): (Any?, Composer, Int) -> Any? {
    val block = compiledBlock(content)
    return { _, composer, _ -> block(composer, 0) }
}
