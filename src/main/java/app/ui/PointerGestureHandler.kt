/*
 * Turns the press position of the first pointer into tilt angles, writes them to two float states
 * and flags whether a press is active. It loops over pointer events until the coroutine is
 * cancelled. With tilt disabled it returns at once and touches no state.
 */
package app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset as FloatPoint
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.handlePointerGestures(tiltEnabled: Boolean, maxTiltDegrees: Float, tiltXState: MutableFloatState, tiltYState: MutableFloatState, pointerActiveState: MutableState<Boolean>) {
    if (!tiltEnabled) return
    awaitPointerEventScope {
        while (true) {
            // The Initial pass sees events before child elements, and nothing is consumed, so
            // children still receive the same input.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            val pointer = event.changes.firstOrNull()
            if (pointer == null || !pointer.pressed) {
                // On release the tilt states keep their last values; only the active flag changes.
                pointerActiveState.value = false
            } else {
                val position = pointer.position
                val x = position.x
                val y = position.y
                val width = size.width.toFloat()
                val height = size.height.toFloat()
                // 押下位置を -1..1 に正規化して傾き角に変換する
                val standardTilt = if (width <= 0f || height <= 0f) {
                    FloatPoint(0f, 0f)
                } else {
                    val normalizedX = (x / width * 2f - 1f).coerceIn(-1f, 1f)
                    val normalizedY = (y / height * 2f - 1f).coerceIn(-1f, 1f)
                    // Vertical position drives tiltX and horizontal position drives tiltY. In a
                    // 200×100 box, a press at (150, 25) normalizes to (0.5, -0.5), and with a 10°
                    // maximum the tilt is (5, 5).
                    FloatPoint(-normalizedY * maxTiltDegrees, normalizedX * maxTiltDegrees)
                }
                tiltXState.floatValue = standardTilt.x
                tiltYState.floatValue = standardTilt.y
                pointerActiveState.value = true
            }
        }
    }
}
