/*
 * Writes the wall-clock time into a shared long state right away and then every 30 seconds.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicClockTicker(private val onTick: MutableLongState) {
    // Publishes the current time every 30 seconds.
    suspend operator fun invoke(scope: CoroutineScope) {
        // The loop has no exit, so it stops only when the coroutine is cancelled at the delay.
        while (true) {
            val now = System.currentTimeMillis()
            onTick.longValue = now
            delay(30_000L)
        }
    }
}
