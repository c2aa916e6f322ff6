/*
 * Builds and posts three kinds of update notification on one channel, each under its own fixed id,
 * so a new post replaces the earlier one of the same kind. Every post first goes through nm, which
 * creates the channel, so callers need no setup call. The available and updated notices share a
 * pending intent that reopens MainActivity on the updates deep link. The confirm notice wraps an
 * intent the caller supplies.
 */
package `fun`.harshit.keelstore

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri

/** Update notifications: one when updates are found, one when an "apply"
 *  finishes, one when an install waits for confirmation. Tapping either of
 *  the first two opens the store's updates.
 *  Posting needs POST_NOTIFICATIONS on 13+ — we catch the resulting
 *  SecurityException rather than pre-checking, so the call is always safe. */
object Notes {

    const val CHANNEL = "updates"
    const val ID_AVAILABLE = 21
    const val ID_UPDATED = 22
    const val ID_CONFIRM = 23

    /**
     * Runs before every notify, so the channel exists even on the first post; creating a channel
     * whose id already exists does not add a second one.
     */
    private fun nm(ctx: Context): NotificationManager {
        val m = ctx.getSystemService(NotificationManager::class.java)
        m.createNotificationChannel(
            NotificationChannel(CHANNEL, "App updates", NotificationManager.IMPORTANCE_DEFAULT)
        )
        return m
    }

    private fun openUpdates(ctx: Context): PendingIntent {
        // CLEAR_TOP with SINGLE_TOP hands the link to a running MainActivity through onNewIntent,
        // where Nav.handle turns it into the updates request.
        val intent = Intent(Intent.ACTION_VIEW, "keelstore://updates".toUri())
            .setClass(ctx, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Both the available and updated notices use this request code and an identical intent, so
        // they resolve to one pending intent.
        return PendingIntent.getActivity(
            ctx, ID_AVAILABLE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Posted when an install waits for confirmation; tapping launches
     *  the [confirm] intent. */
    fun postConfirm(ctx: Context, name: String, confirm: android.content.Intent) {
        // If a matching pending intent already exists under this request code, FLAG_UPDATE_CURRENT
        // replaces its extras with those of the newest confirm intent.
        val pi = PendingIntent.getActivity(
            ctx, ID_CONFIRM, confirm,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val n = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Install ready: $name")
            .setContentText("Tap to confirm the install")
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        try { nm(ctx).notify(ID_CONFIRM, n) } catch (_: SecurityException) {}
    }

    fun postAvailable(ctx: Context, names: List<String>) {
        // For ["A", "B"] this gives "2 updates available: A, B", and one name drops the "s".
        val text = "${names.size} update${if (names.size == 1) "" else "s"} available: " +
            names.joinToString(", ")
        // The title keeps only the first 80 characters; the big text style shows the whole list.
        val n = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(text.take(80))
            .setContentText("Tap to open Keel Store, where Update all is one tap.")
            .setStyle(NotificationCompat.BigTextStyle().bigText("$text\nTap to open Keel Store, where Update all is one tap."))
            .setContentIntent(openUpdates(ctx))
            .setAutoCancel(true)
            .build()
        try { nm(ctx).notify(ID_AVAILABLE, n) } catch (_: SecurityException) {}
    }

    fun postUpdated(ctx: Context, names: List<String>) {
        val text = "Updated: ${names.joinToString(", ")}"
        val n = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(text.take(80))
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(openUpdates(ctx))
            .setAutoCancel(true)
            .build()
        try { nm(ctx).notify(ID_UPDATED, n) } catch (_: SecurityException) {}
    }
}
