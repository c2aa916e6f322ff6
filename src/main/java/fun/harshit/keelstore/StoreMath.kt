package `fun`.harshit.keelstore

import java.time.Instant

/**
 * Pure helpers used by the store UI.
 */
object StoreMath {

    /** Clamp a possibly-out-of-range / NaN fraction into [0,1] (0 for NaN). */
    private fun clamp01(v: Double): Float =
        if (v.isNaN()) 0f else v.coerceIn(0.0, 1.0).toFloat()

    /**
     * Human "time ago" for an ISO-8601 UTC timestamp relative to [nowMs]:
     * today / yesterday / N days ago / N weeks ago, then the raw `YYYY-MM-DD`.
     * A future date also reads as the raw `YYYY-MM-DD`. Blank or unparsable input
     * falls back to its first 10 characters when it has that many; null → null.
     */
    fun agoText(iso: String?, nowMs: Long): String? {
        // Blank or unparsable input leaves t null, so control falls through to the raw
        // 10-character fallback below.
        val t = iso?.takeUnless { it.isBlank() }
            ?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
        if (t != null) {
            // Integer division truncates toward zero, so anything less than a full day away reads
            // as today, even slightly in the future. Only more than a day ahead goes negative.
            val d = ((nowMs - t) / 86_400_000L).toInt()  // signed: future → negative
            return when {
                d < 0 -> iso.take(10)
                d == 0 -> "today"
                d == 1 -> "yesterday"
                d < 14 -> "$d days ago"
                // Whole weeks, rounded down: 20 days gives "2 weeks ago" and 59 days gives "8
                // weeks ago".
                d < 60 -> "${d / 7} weeks ago"
                else -> iso.take(10)
            }
        }
        // The length check stops a short, unparsable string from being shown as if it were a date.
        return iso?.take(10)?.takeIf { it.length == 10 }
    }

    /**
     * Overall fraction (0..1) for an N-of-total batch where [done] apps are fully
     * finished and [current] is the in-flight app's own progress (null while
     * verifying/opening). The active app contributes its fraction so the bar
     * advances smoothly between completions. A NaN [current] counts as 0 and
     * overshoot clamps to 1; an out-of-[0,total] [done] clamps to the range;
     * total ≤ 0 → 0.
     */
    fun batchFraction(done: Int, total: Int, current: Float?): Float {
        if (total <= 0) return 0f
        // The NaN check comes first because coerceIn passes NaN through unchanged.
        val c = current?.takeIf { !it.isNaN() }?.coerceIn(0f, 1f) ?: 0f
        // For example, done=3, total=5 and current=0.5 give 3.5/5 = 0.7.
        val d = done.coerceIn(0, total)
        // This can exceed 1 when done equals total and current is positive, for example 5.4/5, so
        // the result is clamped to 1.
        return clamp01((d.toDouble() + c) / total)
    }

    /** Fraction 0..1 for a byte download, or null when the total is unknown. */
    fun downloadFraction(done: Long, total: Long): Float? =
        if (total <= 0) null else clamp01(done.toDouble() / total)

    /**
     * First [lines] non-blank lines of a markdown block, trimmed and joined.
     */
    fun notesPreview(notes: String, lines: Int = 4): String =
        notes.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.take(lines)
            .joinToString("\n")

    /**
     * Whole-number percentage 0..100 for a 0..1 [fraction]; a null/NaN fraction
     * (indeterminate or not yet started) is 0. For the "42%" labels.
     */
    fun percent(fraction: Float?): Int =
        if (fraction == null || fraction.isNaN()) 0
        else (fraction.coerceIn(0f, 1f) * 100f).toInt()

    /**
     * Spoken (screen-reader) summary of one catalog tile: the app name, its
     * lifecycle state (with a pin cue for updates) and — when present — the
     * installed/latest versions.
     */
    fun tileDescription(
        name: String,
        state: StoreState,
        installed: String?,
        latest: String?,
        pinned: Boolean,
    ): String {
        val status = when (state) {
            StoreState.NOT_INSTALLED -> "not installed"
            StoreState.INSTALLED -> "installed"
            StoreState.UPDATE -> if (pinned) "update available, pinned" else "update available"
            // An unavailable app that is still on the device is announced as installed.
            StoreState.UNAVAILABLE -> if (installed != null) "installed" else "unavailable"
        }
        return buildString {
            append(name).append(", ").append(status)
            if (installed != null) append(", version ").append(installed)
            // The latest version is only spoken for updates, even when one is known.
            if (latest != null && state == StoreState.UPDATE) append(", new version ").append(latest)
        }
    }

    /**
     * One-line installed↔latest summary shown under a catalog row, or null when
     * neither side has a version string.
     */
    fun versionLine(installedName: String?, latestName: String?, update: Boolean): String? = when {
        // If update is set but latestName is null, this falls through to the plain installed line.
        installedName != null && update && latestName != null ->
            "Installed $installedName → $latestName available"
        installedName != null -> "Installed $installedName"
        latestName != null -> "Latest $latestName"
        else -> null
    }
}
