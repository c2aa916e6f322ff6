package app.events

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CachedFetcher<T>(
  private val store: EventCache,
  private val fetcher: Fetcher,
  private val storeAdapter: (String) -> T,
  private val namespace: String = "apps",
  private val maxAgeMillis: Long = 5 * 60 * 1000L,
  val clock: () -> Long = MillisClock,
) {
  // The names the store reads.
  val cache: EventCache get() = store
  val parse: (String) -> T get() = storeAdapter
  val key: String get() = namespace
  val maxAgeMs: Long get() = maxAgeMillis

  private val mutex = Mutex()

  /** Suspending load, one caller at a time. The cached value is reused while it is fresh
   *  unless [force] is set. */
  suspend fun load(force: Boolean): SwrState<T> = mutex.withLock {
    val cached = store.readEntry(namespace)
    val value = cached?.let { runCatching { storeAdapter(it.storeKey) }.getOrNull() }
    // An entry whose payload no longer parses is treated as absent.
    val entry = if (value != null) cached else null

    // Serve fresh cache if within the window and not forced.
    if (!force && value != null) {
      val now = clock()
      if (entry != null) {
        val age = now - entry.fetchedAt
        // A negative age means the clock moved backwards, and it counts as stale. With a 300000 ms
        // window, fetchedAt 1000 stays fresh up to now 301000.
        if (0L <= age && age <= maxAgeMillis) {
          return SwrState(value, entry.fetchedAt, false, false, null)
        }
      }
    }

    // An etag is sent only while the cached payload still parses, so a revalidation can reuse that
    // value.
    when (val r = fetcher.fetch(namespace, entry?.etag)) {
      is FetchResult.NotModified -> {
        if (entry != null && value != null) {
          val now = clock()
          // Restamping fetchedAt keeps the entry fresh for another full maxAgeMillis window.
          store.writeEntry(namespace, CacheEntry(entry.storeKey, entry.etag, now))
          SwrState(value, now, false, false, null)
        } else {
          // Server said "not modified" but nothing usable is cached.
          SwrState(null, 0L, false, false, "Server said not modified but nothing is cached")
        }
      }
      is FetchResult.Body -> {
        // A throw or null from parsing leaves the previous entry in the store untouched.
        val parsed = runCatching { storeAdapter(r.storeKey) }
        val newValue = parsed.getOrNull()
        if (newValue != null) {
          val now = clock()
          store.writeEntry(namespace, CacheEntry(r.storeKey, r.etag, now))
          SwrState(newValue, now, false, false, null)
        } else {
          // The store can't parse the body — flag staleness and surface the error.
          SwrState(
            value,
            entry?.fetchedAt ?: 0L,
            refreshing = false,
            stale = value != null,
            "Unexpected response: ${parsed.exceptionOrNull()?.message ?: "not parsable"}".take(200),
          )
        }
      }
      is FetchResult.Failure -> SwrState(
        value,
        entry?.fetchedAt ?: 0L,
        refreshing = false,
        stale = value != null,
        error = (r.error.message ?: r.error::class.java.simpleName).take(200),
      )
    }
  }
}
