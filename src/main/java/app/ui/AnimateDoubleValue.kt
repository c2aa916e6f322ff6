/*
 * Animates a displayed number toward a new value by resetting a shared 0..1 progress Animatable
 * and running it to 1. The start point is kept in targetValue and the end point in anchorValue, so
 * a caller can ease between them. A call made mid-animation restarts from the current point on the
 * eased curve instead of jumping.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.round

/**
 * 表示中の値から新しい値へ、イージング付きで数値をアニメーションさせる。
 */
private suspend fun animateDoubleValue(
    value: Double,
    progress: Animatable<Float, AnimationVector1D>,
    roundTo: Int,
    anchorValue: MutableDoubleState,
    targetValue: MutableDoubleState,
    activeIndexState: MutableState<Int>
) {
    val currentValue = anchorValue.doubleValue
    if (value == currentValue) return
    val previous = targetValue.doubleValue
    val ratio = progress.value.coerceIn(0f, 1f).toDouble()
    // Cubic ease-out of the progress: at ratio 0.5 this gives 1 - 0.5³ = 0.875.
    val eased = 1.0 - (1.0 - ratio).pow(3)
    // 進行途中なら、前回の開始値と目標値の間の現在位置から始める
    val interpolated = if (ratio >= 1.0) currentValue else (currentValue - previous) * eased + previous
    val rounded = if (roundTo <= 0) {
        round(interpolated)
    } else {
        // Example: with start 0, end 10 and progress 0.5 the value is 8.75; with roundTo 1 the
        // factor is 10, and round(87.5)/10 = 8.8 because rounding is half-to-even. The exponent is
        // capped at 9.
        val pow = 10.0.pow(roundTo.coerceAtMost(9))
        round(interpolated * pow) / pow
    }
    targetValue.doubleValue = rounded
    anchorValue.doubleValue = value
    // 1 marks a rise and -1 a fall; it is reset to 0 only after animateTo returns, so a cancelled
    // animation leaves it set.
    activeIndexState.value = if (value > rounded) 1 else -1
    progress.snapTo(0f)
    val spec: AnimationSpec<Float> = if (PreviewMode.isPreview()) {
        snap()
    } else {
        val delta = abs(value - rounded)
        val magnitude = max(1.0, abs(rounded))
        val scale = delta / magnitude
        // Duration grows with the change relative to the start: 8.8 to 20 gives scale 11.2/8.8,
        // capped at 1, so 480 ms, while 8.8 to 8.9 gives about 0.011, so 120 ms. max(1, …) keeps
        // starts near zero from inflating the ratio.
        val duration = if (scale <= 0.05) 120 else (240 + 240 * scale.coerceAtMost(1.0)).toInt()
        tween(durationMillis = duration, easing = AnimationDefaults.easeOut)
    }
    progress.animateTo(1f, spec)
    activeIndexState.value = 0
}
