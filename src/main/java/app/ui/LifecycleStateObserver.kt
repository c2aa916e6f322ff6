/*
 * Bridges lifecycle events to SensorRegistry through the Ref shared with registerLifecycleObserver
 * and DisposableHandle, passing context2 and sharedAnchor through on acquire.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * LifecycleEventObserver の実体クラス
 * - ON_START で acquire
 * - ON_STOP  で release
 */
class LifecycleStateObserver(context1: Ref.ObjectRef<Any?>, val context2: Context, val sharedAnchor: Float) :
    LifecycleEventObserver {
    /** センサーインスタンス保持場所（外部ref共有） */
    val sharedRef = context1

    /**
     * Every other event, including ON_PAUSE and ON_DESTROY, is ignored; the sensor is otherwise
     * released through DisposableHandle.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            SensorRegistry.acquireSensor(sharedRef, context2, sharedAnchor)
        } else if (event == Lifecycle.Event.ON_STOP) {
            SensorRegistry.releaseSensor(sharedRef)
        }
    }
}
