package app.events

/** Bumps the uploader's named counters. */
internal object ErrorMapper {
    fun increment(db: EventCache, key: String) = db.addToCounter(key, 1L)
}
