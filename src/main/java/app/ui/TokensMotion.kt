package app.ui

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Motion tokens, all read from [AnimationDefaults] (a snap when animations are disabled). */
object Motion {
    fun <T> tween(durationMillis: Int): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(durationMillis)

    fun <T> fade(durationMillis: Int): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(durationMillis)

    fun <T> flip(): FiniteAnimationSpec<T> = AnimationDefaults.gentleSpringSpec()

    fun reduceMotion(): Boolean = AnimationDefaults.shouldSkipAnimation()
}

object MotionSettings {
    fun isReduced(): Boolean = AnimationDefaults.shouldSkipAnimation()
}

fun reducedMotion(): Boolean = AnimationDefaults.shouldSkipAnimation()

object MotionSpecs {
    fun colorSpec(): FiniteAnimationSpec<Color> = AnimationDefaults.fastSpringSpec()

    fun dpSpec(): FiniteAnimationSpec<Dp> = AnimationDefaults.fastSpringSpec()
}

/** [AnimationDefaults] under the names the expandable sections read. */
object AnimationSpecs {
    val standardEasing: Easing get() = AnimationDefaults.easeOut

    fun gentleSpringSpec(): FiniteAnimationSpec<Float> = AnimationDefaults.gentleSpringSpec()

    fun <T> quickSpec(): FiniteAnimationSpec<T> = AnimationDefaults.fastSpringSpec()

    fun <T> durationSpec(durationMillis: Int): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(durationMillis)

    fun <T> exitSpec(): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(120)
}

/** Motion of the clarity components. */
fun <T> motionEnter(): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(200)

fun <T> motionExit(): FiniteAnimationSpec<T> = AnimationDefaults.durationSpec(120)

fun <T> motionStandard(): FiniteAnimationSpec<T> = AnimationDefaults.fastSpringSpec()

val DsEasing: Easing get() = AnimationDefaults.easeOut

/**
 * Whether the clarity design is being previewed (the theme's feature setting): the components
 * then draw their clarity twins.
 */
object PreviewMode {
    fun isPreview(): Boolean = isActive()

    fun isActive(): Boolean = AppTheme.current.settings.featureEnabled

    fun <T> pressSpec(): FiniteAnimationSpec<T> = AnimationDefaults.fastSpringSpec()
}

typealias PreviewMode2 = PreviewMode

/** Whether the system's battery saver is on. */
object LowPowerMode {
    fun isActive(): Boolean = AnimatorSettings.isPowerSaveMode2
}

object TitleBarStyle {
    /** The clarity title bar replaces the classic one when the clarity theme is on. */
    fun isAlternate(): Boolean = ActionMenus.isClarityThemeEnabled()
}
