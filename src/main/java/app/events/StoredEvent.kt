package app.events

/** One queued event as the uploader reads it: its JSON, its dedupe key and its row id in the outbox. */
internal data class StoredEvent(val json: String, val dedupe: String?, val id: Long)
