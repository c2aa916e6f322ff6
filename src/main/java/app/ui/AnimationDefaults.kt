package app.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Shared animation timing defaults
 */
object AnimationDefaults {
    /**
     * Standard Material Design easing curve
     */
    val easeOut = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)

    /**
     * Accelerating easing curve
     */
    val easeInOut = CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f)

    /**
     * Create a duration-based animation spec with easing, or a snap when animations are disabled
     */
    fun <T> durationSpec(durationMillis: Int): DurationBasedAnimationSpec<T> =
        if (AnimatorSettings.isAnimationsDisabled()) snap()
        else tween(
            durationMillis = durationMillis,
            easing = easeOut
        )

    /**
     * Check if animations should be skipped due to user settings
     * Returns true if: disabled in settings, power save mode, or animation intensity is not positive
     */
    fun shouldSkipAnimation(): Boolean =
        AnimatorSettings.isAnimationsDisabled() ||
        AnimatorSettings.isPowerSaveMode2 ||
        AppColors.current().settings.motionIntensity <= 0.0f

    /**
     * Create a spring animation spec, or a snap when animations are disabled
     */
    fun <T> springSpec(damping: Float, stiffness: Float): FiniteAnimationSpec<T> =
        if (AnimatorSettings.isAnimationsDisabled()) snap()
        else spring(
            dampingRatio = damping,
            stiffness = stiffness
        )

    /**
     * Create a medium-stiffness spring animation spec
     */
    fun <T> fastSpringSpec(): FiniteAnimationSpec<T> =
        if (AppColors.current().settings.motionStyle == "clarity") {
            // The clarity motion style skips the damping and stiffness below and takes
            // ClarityMotion's spring instead.
            ClarityMotion.fastSpring()
        } else {
            // A damping ratio below 1 lets the spring overshoot slightly before settling.
            springSpec(damping = 0.85f, stiffness = 1500f)
        }

    /**
     * Create a high-stiffness spring animation spec
     */
    fun <T> slowSpringSpec(): FiniteAnimationSpec<T> =
        if (AppColors.current().settings.motionStyle == "clarity") {
            ClarityMotion.slowSpring()
        } else {
            // Stiffness 10000 is far above fastSpringSpec's 1500, so this spring settles sooner.
            springSpec(damping = 0.9f, stiffness = 10000f)
        }

    /**
     * Create a gentle spring animation spec
     */
    fun <T> gentleSpringSpec(): FiniteAnimationSpec<T> =
        if (AppColors.current().settings.motionStyle == "clarity") {
            // This branch calls spring directly rather than springSpec, so the snap for disabled
            // animations has to be checked here.
            if (AnimatorSettings.isAnimationsDisabled()) snap()
            else spring(dampingRatio = 0.9f, stiffness = 305f)
        } else {
            // Low stiffness of 200 with damping 0.85 gives a slow spring with a slight overshoot.
            springSpec(damping = 0.85f, stiffness = 200f)
        }
}

/**
 * Springs of the clarity motion style: critically close damping (0.9), no visible overshoot, and
 * a snap when animations are disabled.
 */
object ClarityMotion {
    fun <T> fastSpring(): FiniteAnimationSpec<T> = AnimationDefaults.springSpec(damping = 0.9f, stiffness = 1500f)

    fun <T> slowSpring(): FiniteAnimationSpec<T> = AnimationDefaults.springSpec(damping = 0.9f, stiffness = 305f)
}
