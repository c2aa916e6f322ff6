package app.ui

import android.content.Context
import kotlin.jvm.internal.Ref

/**
 * The shared tilt sensor held through a reference: [TiltModifier]'s counting, with the holder's
 * flag kept in the reference's element, so acquire and release stay idempotent per reference.
 */
internal object SensorRegistry {
    fun acquireSensor(ref: Ref.ObjectRef<Any?>, context: Context, maxTilt: Float) {
        val held = ref.element as? Ref.BooleanRef ?: Ref.BooleanRef().also { ref.element = it }
        TiltModifier.acquireSensor(held, context, maxTilt)
    }

    fun releaseSensor(ref: Ref.ObjectRef<Any?>) {
        val held = ref.element as? Ref.BooleanRef ?: return
        TiltModifier.releaseSensor(held)
    }
}
