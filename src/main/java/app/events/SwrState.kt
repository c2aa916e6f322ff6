package app.events

/** Current view state. `value` carries whatever the store holds for the namespace. */
internal data class SwrState<T>(
  val value: T?,
  val fetchedAt: Long,
  val refreshing: Boolean,
  val stale: Boolean,
  val error: String?,
) {
  // The names the store reads.
  val payload: T? get() = value
  val cachedAtMillis: Long get() = fetchedAt
}
