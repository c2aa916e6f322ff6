package `fun`.harshit.keelstore

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

/**
 * An ongoing notification that shows the running download or install ([Store.busy], and [Store.batch] during
 * Update all) outside the app. [poke] starts it; it follows the progress and goes away when nothing is busy.
 */
object StoreIsland {
    private const val CHANNEL = "progress"
    private const val ID = 24
    private val running = AtomicBoolean(false)

    fun poke() {
        if (!running.compareAndSet(false, true)) return
        Store.launch {
            val ctx = StoreEnv.app
            val nm = ctx.getSystemService(NotificationManager::class.java)
            try {
                nm.createNotificationChannel(NotificationChannel(CHANNEL, "Install progress", NotificationManager.IMPORTANCE_LOW))
                while (true) {
                    val (id, busy) = Store.busy.entries.firstOrNull() ?: break
                    val name = Store.catalog.firstOrNull { it.id == id }?.name ?: id
                    val batch = Store.batch
                    val n = NotificationCompat.Builder(ctx, CHANNEL)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(if (batch != null) "Updating ${batch.done + 1} of ${batch.total}: $name" else name)
                        .setContentText(busy.label)
                        .setProgress(100, ((busy.fraction ?: 0f) * 100).toInt(), busy.fraction == null)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .build()
                    try { nm.notify(ID, n) } catch (_: SecurityException) {}
                    delay(500)
                }
            } finally {
                nm.cancel(ID)
                running.set(false)
            }
            // An install that started while this one was ending gets its own.
            if (Store.busy.isNotEmpty()) poke()
        }
    }
}
