package app.events

/** Current view state. `payload` carries whatever the store holds for the key. */
internal data class SwrState<T>(
  val payload: T?,
  val cachedAtMillis: Long,
  val refreshing: Boolean,
  val stale: Boolean,
  val error: String?,
)
