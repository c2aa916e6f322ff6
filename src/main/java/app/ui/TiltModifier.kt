/*
 * Tilts a composable in 3D toward the point where a finger presses, and, while enabled and not
 * pressed, by accelerometer offsets kept in the shared TiltState. Each enabled caller holds at
 * most one counted reference to the sensor, taken on ON_START and given back on ON_STOP or
 * dispose. The listener is registered when the count leaves 0 and removed when it returns to 0.
 */
package app.ui

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.max

/** Расширение для физического эффекта наклона. */
internal class TiltModifier(val enabled: Boolean, val maxTilt: Float, val mirrored: Boolean) {
    @Composable
    fun apply(modifier: Modifier): Modifier {
        // не обрабатывать при пропуске анимаций или выключенном наклоне
        if (AnimationDefaults.shouldSkipAnimation()) return modifier
        if (!ThemeHolder.current.effects.tiltEnabled) return modifier
        val ctx = LocalContext.current
        // подписка на Lifecycle для паузы обработки sensor events при ON_STOP
        val lifecycle = LocalLifecycleOwner.current
        val density = LocalDensity.current.density
        if (enabled) {
            // Keyed on the owner, so a new owner disposes the old observer and its reference
            // first.
            DisposableEffect(lifecycle) {
                // Per-caller flag for holding a reference; it stops repeated events and the later
                // dispose from counting twice.
                val registered = BooleanRef()
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> acquireSensor(registered, ctx, maxTilt)
                        Lifecycle.Event.ON_STOP -> releaseSensor(registered)
                        else -> Unit
                    }
                }
                lifecycle.lifecycle.addObserver(observer)
                onDispose {
                    lifecycle.lifecycle.removeObserver(observer)
                    // Releases even without ON_STOP; after ON_STOP the flag makes this a no-op.
                    releaseSensor(registered)
                }
            }
        }
        val ox = remember { mutableFloatStateOf(0f) }
        val oy = remember { mutableFloatStateOf(0f) }
        val pressed = remember { mutableStateOf(false) }
        // While pressed it follows the touch angle with a default spring; once released, it
        // returns slowly to 0.
        val tiltX by animateFloatAsState(
            if (pressed.value) ox.floatValue else 0f,
            if (pressed.value) spring() else AnimationDefaults.slowSpringSpec(), label = "ds-tilt-x"
        )
        val tiltY by animateFloatAsState(
            if (pressed.value) oy.floatValue else 0f,
            if (pressed.value) spring() else AnimationDefaults.slowSpringSpec(), label = "ds-tilt-y"
        )
        return modifier
            .pointerInput(mirrored, maxTilt) {
                // The target is fixed at the first down and held until up or cancel; moves in
                // between do not change it.
                awaitEachGesture {
                    val d = awaitFirstDown(requireUnconsumed = false)
                    val sign = if (mirrored) -1f else 1f
                    // Floored at 1 so the divisions below never divide by zero.
                    val w = size.width.coerceAtLeast(1)
                    val h = size.height.coerceAtLeast(1)
                    // With maxTilt = 10 and h = 100, a touch at y = 0 gives (0.5 - 0) * 2 * 10 =
                    // 10, the center gives 0 and the bottom gives -10; x maps the same way into
                    // oy, and mirrored flips both.
                    ox.floatValue = sign * (0.5f - d.position.y / h) * 2f * maxTilt
                    oy.floatValue = sign * (d.position.x / w - 0.5f) * 2f * maxTilt
                    pressed.value = true
                    waitForUpOrCancellation()
                    pressed.value = false; ox.floatValue = 0f; oy.floatValue = 0f
                }
            }
            .graphicsLayer {
                // наклон от датчика действует, пока нет касания
                val fromSensor = enabled && !pressed.value
                rotationX = tiltX + if (fromSensor) TiltState.offsetXState.floatValue else 0f
                rotationY = tiltY + if (fromSensor) TiltState.offsetYState.floatValue else 0f
                cameraDistance = 12f * density
            }
    }

    companion object {
        fun acquireSensor(state: BooleanRef, ctx: Context, maxTilt: Float) {
            if (state.element) return
            state.element = true
            synchronized(TiltState.INSTANCE) {
                // Keeps the largest limit any holder asked for; releaseSensor never lowers it.
                TiltState.maxTilt = max(TiltState.maxTilt, maxTilt)
                // Only the holder that moves the count to 1 goes on to register the listener.
                TiltState.refCount++
                if (TiltState.refCount > 1) return
                val sm = ctx.applicationContext.getSystemService(
                    Context.SENSOR_SERVICE
                ) as? android.hardware.SensorManager
                val sensor = sm?.getDefaultSensor(
                    android.hardware.Sensor.TYPE_ACCELEROMETER
                )
                // Without an accelerometer the count stays raised, so the matching releaseSensor
                // still balances it.
                if (sensor == null) return
                TiltState.sensorManager = sm
                TiltState.smoothedY = Float.NaN
                try {
                    sm.registerListener(
                        TiltState.sensorListener,
                        sensor,
                        android.hardware.SensorManager.SENSOR_DELAY_UI
                    )
                } catch (_: Throwable) {
                }
            }
        }

        fun releaseSensor(state: BooleanRef) {
            // The flag is cleared before locking, so a second release from the same caller does
            // nothing.
            if (!state.element) return
            state.element = false
            synchronized(TiltState.INSTANCE) {
                if (TiltState.refCount <= 0) return
                TiltState.refCount--
                if (TiltState.refCount > 0) return
                try {
                    TiltState.sensorManager?.unregisterListener(TiltState.sensorListener)
                } catch (_: Throwable) {
                }
                TiltState.sensorManager = null
                // The last release zeroes both the observed offsets read in graphicsLayer and the
                // plain fields, so no sensor tilt lingers.
                TiltState.offsetXState.floatValue = 0f
                TiltState.offsetYState.floatValue = 0f
                TiltState.offsetX = 0f
                TiltState.offsetY = 0f
            }
        }
    }
}
