package app.events

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CachedFetcher<T>(
  val cache: EventCache,
  private val fetcher: Fetcher,
  val parse: (String) -> T,
  val key: String = "apps",
  val maxAgeMs: Long = 5 * 60 * 1000L,
  val clock: () -> Long = MillisClock,
) {

  private val mutex = Mutex()

  /** Suspending load, one caller at a time. The cached value is reused while it is fresh
   *  unless [force] is set. */
  suspend fun load(force: Boolean): SwrState<T> = mutex.withLock {
    val cached = cache.readEntry(key)
    val value = cached?.let { runCatching { parse(it.body) }.getOrNull() }
    // An entry whose payload no longer parses is treated as absent.
    val entry = if (value != null) cached else null

    // Serve fresh cache if within the window and not forced.
    if (!force && value != null) {
      val now = clock()
      if (entry != null) {
        val age = now - entry.savedAt
        // A negative age means the clock moved backwards, and it counts as stale. With a 300000 ms
        // window, savedAt 1000 stays fresh up to now 301000.
        if (0L <= age && age <= maxAgeMs) {
          return SwrState(value, entry.savedAt, false, false, null)
        }
      }
    }

    // An etag is sent only while the cached payload still parses, so a revalidation can reuse that
    // value.
    when (val r = fetcher.fetch(key, entry?.etag)) {
      is NotModified -> {
        if (entry != null && value != null) {
          val now = clock()
          // Restamping savedAt keeps the entry fresh for another full maxAgeMs window.
          cache.writeEntry(key, CacheEntry(entry.body, entry.etag, now))
          SwrState(value, now, false, false, null)
        } else {
          // Server said "not modified" but nothing usable is cached.
          SwrState(null, 0L, false, false, "Server said not modified but nothing is cached")
        }
      }
      is FetchedBody -> {
        // A throw or null from parsing leaves the previous entry in the store untouched.
        val parsed = runCatching { parse(r.body) }
        val newValue = parsed.getOrNull()
        if (newValue != null) {
          val now = clock()
          cache.writeEntry(key, CacheEntry(r.body, r.etag, now))
          SwrState(newValue, now, false, false, null)
        } else {
          // The store can't parse the body — flag staleness and surface the error.
          SwrState(
            value,
            entry?.savedAt ?: 0L,
            refreshing = false,
            stale = value != null,
            "Unexpected response: ${parsed.exceptionOrNull()?.message ?: "not parsable"}".take(200),
          )
        }
      }
      is FetchFailure -> SwrState(
        value,
        entry?.savedAt ?: 0L,
        refreshing = false,
        stale = value != null,
        error = (r.error.message ?: r.error::class.java.simpleName).take(200),
      )
    }
  }
}
