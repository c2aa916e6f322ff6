package app.ui

import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableFloatState as FloatState

/**
 * Frame callback that publishes the position within [period] milliseconds as a 0..1 progress,
 * at most [fps] times a second when [fps] is positive.
 */
class FrameRateLimiter(
    val startTime: Ref.LongRef,
    val lastTime: Ref.LongRef,
    val fps: Int,
    val progress: FloatState,
    val period: Int,
) : (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        // A negative start marks the first frame; backdating lastTime by one second lets that
        // frame pass the fps gate.
        if (startTime.element < 0L) {
            startTime.element = frameTime
            lastTime.element = frameTime - 1_000_000_000L
        }
        val useFps = fps > 0
        // Frame times are nanoseconds: fps 30 needs 33,333,333ns between updates.
        val active = !useFps || frameTime - lastTime.element >= 1_000_000_000L / fps
        if (active) {
            lastTime.element = frameTime
            val elapsedMs = (frameTime - startTime.element) / 1_000_000.0
            // Example: period 1000 with 2500ms elapsed gives 0.5.
            val normalizedProgress = (if (period <= 0) 0f else ((elapsedMs % period) / period).toFloat())
            progress.floatValue = normalizedProgress
        }
    }
}
