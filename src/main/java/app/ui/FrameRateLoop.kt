/*
 * Drives a progress state from the composition's frame clock: each iteration awaits one frame and
 * passes its time to a new FrameRateLimiter over the same two refs, so start time and throttling
 * carry across frames.
 */
package app.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.MutableFloatState as FloatState

/** Runs [FrameRateLimiter] on every frame of the composition's frame clock until cancelled. */
@OptIn(ExperimentalComposeApi::class)
suspend fun CoroutineScope.FrameRateLoop(fps: Int, progress: FloatState, period: Int) {
    // A negative start makes the first limiter record the first frame time.
    val startTime = Ref.LongRef().apply { element = -1L }
    val lastTime = Ref.LongRef()
    while (true) {
        val context = currentCoroutineContext()
        val limiter = FrameRateLimiter(startTime, lastTime, fps, progress, period)
        val clock = context.monotonicFrameClock
        clock.withFrameNanos(limiter)
    }

}
