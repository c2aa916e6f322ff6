package `fun`.harshit.keelstore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/**
 * Receives PackageInstaller's result for a session that [Installer] committed. When Android wants the user's
 * confirmation it opens the confirm screen (interactive) or posts [Notes.postConfirm]; a final status completes
 * the install waiting on [waiters]. A result that comes after the install stopped waiting deletes the kept APK.
 */
class InstallReceiver : BroadcastReceiver() {
    /** A session's final status and Android's message. */
    class Outcome(val status: Int, val message: String?)

    override fun onReceive(ctx: Context, intent: Intent) {
        val id = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            @Suppress("DEPRECATION")
            val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.getBooleanExtra("interactive", false)) runCatching { ctx.startActivity(confirm) }
            else Notes.postConfirm(ctx, intent.getStringExtra("name") ?: "An app", confirm)
            return
        }
        val waiter = waiters[id]
        if (waiter != null) {
            waiter.complete(Outcome(status, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)))
            return
        }
        intent.getStringExtra("apk")?.let { File(it).delete() }
        Family.invalidate()
        Store.bump()
    }

    companion object {
        /** The install waiting for each session id. */
        val waiters: MutableMap<Int, CompletableDeferred<Outcome>> = ConcurrentHashMap()
    }
}
