package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

const val NONE = 0

@Volatile private var choreographer: Choreographer? = null

/**
 * Stays null if building the async handler throws at startup, so every user must cope with its
 * absence.
 */
private val mainHandlerWrapper: HandlerWrapper? =
    runCatching { HandlerWrapper(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()

/** Builds a handler for [looper] whose messages are asynchronous, reached via reflection. */
fun createAsyncHandler(looper: Looper): Handler =
    if (Build.VERSION.SDK_INT >= 28) {
        Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    } else {
        val cons =
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                // Without the hidden three-argument constructor, this falls back to a plain
                // handler whose messages are not asynchronous.
                return Handler(looper)
            }
        cons.newInstance(looper, null, true)
    }
