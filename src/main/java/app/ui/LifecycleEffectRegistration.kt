/*
 * Builds the DisposableEffect body that ties sensor acquisition to a LifecycleOwner. One Ref is
 * shared between a LifecycleStateObserver and the returned DisposableHandle, so acquire, release
 * and disposal all act on the same holder.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.jvm.internal.Ref

/**
 * LifecycleOwner の状態に応じてセンサーを取得/解放する DisposableEffect の本体。
 */
fun registerLifecycleObserver(anchorInfo: LifecycleOwner, sharedAnchorBounds: Context, sharedAnchor: Float): (DisposableEffectScope) -> DisposableEffectResult {
    return { effects ->
        val sensorRef = Ref.ObjectRef<Any?>()
        val observer = LifecycleStateObserver(sensorRef, sharedAnchorBounds, sharedAnchor)
        anchorInfo.lifecycle.addObserver(observer)
        // When the owner is already at STARTED or beyond, acquireSensor is also called directly
        // with the same Ref. The cast requires the owner's lifecycle to be a LifecycleRegistry.
        if ((anchorInfo.lifecycle as LifecycleRegistry).currentState >= Lifecycle.State.STARTED) {
            SensorRegistry.acquireSensor(sensorRef, sharedAnchorBounds, sharedAnchor)
        }
        DisposableHandle(anchorInfo, observer, sensorRef, 0)
    }
}
