/*
 * Formats sync counters into one line. It returns a fixed message when syncing is off. Otherwise
 * it joins token, queue, last-upload and backfill parts with " · ".
 */
package `fun`.harshit.keelstore.sync

/** Turns raw sync counters into one status line. */
object SyncStatus {
    fun ago(ms: Long): String {
        // Negative ages clamp to 0. Examples: 89 seconds gives "89s", 90 gives "1m", and 5400
        // gives "1h".
        val s = (ms / 1000).coerceAtLeast(0)
        return when {
            s < 90 -> "${s}s"
            s < 90 * 60 -> "${s / 60}m"
            s < 36 * 3600 -> "${s / 3600}h"
            else -> "${s / 86_400}d"
        }
    }

    fun line(
        enabled: Boolean, hasToken: Boolean, queued: Int, sent: Long,
        failed: Long, lastUploadAt: Long, backfillPending: Boolean, now: Long
    ): String {
        if (!enabled) return "Off. Nothing is sent."
        val parts = buildList {
            if (!hasToken) add("Waiting for the server token (open Study Home once)")
            add("$queued queued, $sent sent, $failed failed")
            // A lastUploadAt of zero or below means no upload has happened yet.
            add(if (lastUploadAt <= 0L) "no upload yet" else "last upload ${ago(now - lastUploadAt)} ago")
            if (backfillPending) add("sending existing data")
        }
        return parts.joinToString(" · ")
    }
}
