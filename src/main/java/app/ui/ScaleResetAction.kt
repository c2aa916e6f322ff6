/*
 * Springs scaleAnimatable back to 1 with the fast spec only while it is below 1; values at or
 * above 1 are left alone.
 */
package app.ui

import androidx.compose.animation.core.Animatable

/** Действие для сброса scale. */
internal class ScaleResetAction(private val scaleAnimatable: Animatable<Float, *>) {
    suspend fun run() {
        if (scaleAnimatable.value < 1f) {
            scaleAnimatable.animateTo(1f, AnimationDefaults.fastSpringSpec())
        }
    }
}
