package app.events

/** How a flush pass ended: [gated] when a backoff holds further attempts back, and how many events are still [queued]. */
internal data class FlushResult(val gated: Boolean, val queued: Int)
