package app.events

/** What one batch left to do: nothing more ([DONE]), or try again after the backoff ([RETRY]). */
internal enum class BatchOutcome { DONE, RETRY }
