package app.events

/** Current view state. `value` carries whatever the store holds for the namespace. */
internal data class SwrState(
  val value: Any?,
  val fetchedAt: Long,
  val refreshing: Boolean,
  val stale: Boolean,
  val error: String?,
)
