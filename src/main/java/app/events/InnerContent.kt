package app.events

/** The server's word on one item of a batch: its [index] in the batch and the [reason] it was not stored. */
internal data class InnerContent(val index: Int, val reason: String) {
    /** A "duplicate" (or "duplicate:…") item is already on the server, so it counts as delivered; others stay queued. */
    val isSkipped: Boolean get() = reason.substringBefore(':') == "duplicate"
}
