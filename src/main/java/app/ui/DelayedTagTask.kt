/*
 * Unless skip is set, this waits delayMs when it is positive and springs visibilityAnimatable to
 * 1, using the gentle spring when pulseEnabled and the fast one otherwise; only after the
 * animation returns does it add a non-empty tag to TagRegistry.tags.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.delay

/** Задержанная задача с регистрацией тега. */
internal class DelayedTagTask(
    val skip: Boolean, val delayMs: Long, val visibilityAnimatable: Animatable<Float, *>,
    val pulseEnabled: Boolean, val tag: String
) {
    suspend fun run() {
        if (skip) return
        if (delayMs > 0) delay(delayMs)
        val spec = if (pulseEnabled) AnimationDefaults.gentleSpringSpec<Float>() else AnimationDefaults.fastSpringSpec()
        visibilityAnimatable.animateTo(1f, spec)
        if (tag.isNotEmpty()) TagRegistry.tags.add(tag)
    }
}
