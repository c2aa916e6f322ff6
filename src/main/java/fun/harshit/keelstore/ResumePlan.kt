/*
 * Turns the size of a partial download and the server's reply into a resume decision, with no
 * state of its own. A caller sends the header from requestRange, then passes the response to
 * decide, which uses rangeStart to check that the reply lines up, and to total to learn the full
 * size.
 */
package `fun`.harshit.keelstore

/**
 * How an interrupted download can be continued, given what is already on disk and what
 * the server answers.
 *
 * Rule: append **only** when the partial file is non-empty **and** the server speaks a range that
 * starts exactly at the partial length. Anything else discards and restarts from zero.
 */
object ResumePlan {

    enum class Mode {
        /** No partial data on disk: ordinary full GET. */
        FRESH,
        /** Server continues exactly where the partial file ends: send Range, append. */
        APPEND,
        /** Server ignored the Range, or the spans do not line up: restart from zero. */
        RESTART,
    }

    /** The `Range` header value to send for a given partial length, or null for a fresh GET. */
    fun requestRange(partBytes: Long): String? =
        if (partBytes > 0) "bytes=$partBytes-" else null

    /**
     * Decide how to treat the response.
     *
     * @param partBytes bytes already on disk
     * @param code HTTP status the server answered
     * @param contentRange raw `Content-Range` header, or null
     */
    fun decide(partBytes: Long, code: Int, contentRange: String?): Mode = when {
        // Zero or negative partial length means nothing to resume, whatever the response code.
        partBytes <= 0 -> Mode.FRESH
        // Example: 1000 bytes on disk, 206 with bytes 1000-4999/5000 gives start 1000, so append;
        // bytes 0-4999/5000 would restart.
        code == 206 && rangeStart(contentRange) == partBytes -> Mode.APPEND
        else -> Mode.RESTART // a 200 (range ignored) or a range that does not start where ours ends
    }

    /**
     * Absolute start of a `Content-Range: bytes a-b/c`, or null when the server did not send one
     * this method understands. A 206 without it is treated as RESTART.
     */
    fun rangeStart(contentRange: String?): Long? {
        val r = contentRange ?: return null
        // Strips the unit, so the text before the first dash is the start; anything non-numeric
        // yields null.
        val spec = r.trim().removePrefix("bytes").trim()
        return spec.substringBefore('-').toLongOrNull()
    }

    /**
     * The artifact's full size. For a 206 it is read from the `Content-Range` (`bytes a-b/c`),
     * -1 when the header is a `*` size or missing; otherwise it is [contentLength].
     */
    fun total(code: Int, contentRange: String?, contentLength: Long): Long {
        if (code != 206) return contentLength
        // For bytes 1000-4999/5000 this yields 5000; a * size or an absent header gives -1.
        return contentRange?.substringAfter('/')?.trim()?.toLongOrNull() ?: -1L
    }
}
