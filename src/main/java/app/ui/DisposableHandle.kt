/*
 * Undoes a lifecycle-bound registration when a DisposableEffect leaves composition, and obj picks
 * the teardown. With 0 it removes a LifecycleStateObserver and passes the shared Ref to
 * SensorRegistry.releaseSensor. With 1 it removes a plain observer, then runs and clears a
 * callback stored in the Ref. Any other obj value does nothing.
 */
package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * DisposableEffect の破棄処理をまとめたクラス。obj の値で処理を切り替える。
 */
class DisposableHandle(val ref1: Any?, val ref2: Any?, val ref: Any?, val obj: Int) : DisposableEffectResult {

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // registerLifecycleObserver builds handles with obj 0; ref1, ref2 and ref must hold the
        // types each branch casts to, or the cast throws ClassCastException.
        when (obj) {
            0 -> {
                ref1 as LifecycleOwner
                val renderHeader = ref2
                renderHeader as LifecycleStateObserver
                ref1.lifecycle.removeObserver(renderHeader)
                val lastRenderedItem = ref
                lastRenderedItem as Ref.ObjectRef<Any?>
                SensorRegistry.releaseSensor(lastRenderedItem)
            }

            1 -> {
                ref1 as LifecycleOwner
                val renderHeader3 = ref2
                renderHeader3 as LifecycleObserver
                ref1.lifecycle.removeObserver(renderHeader3)
                val lastRenderedItem2 = ref
                lastRenderedItem2 as Ref.ObjectRef<Any?>
                val onRelease = lastRenderedItem2.element as (() -> Unit)?
                onRelease?.invoke()
                // Clearing the element after running it means a second dispose finds null and does
                // not call the callback again.
                lastRenderedItem2.element = null
            }
        }
    }
}
