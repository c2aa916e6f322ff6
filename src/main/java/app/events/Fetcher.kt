package app.events

/** Fetches the body stored under [key], sending [etag] so an unchanged body comes back as [FetchResult.NotModified]. */
interface Fetcher {
    suspend fun fetch(key: String, etag: String?): FetchResult
}

/** What one fetch gave: a new body with its ETag, "not modified" for the ETag sent, or a failure. */
sealed interface FetchResult {
    /** The server answered 304 to the ETag sent. */
    object NotModified : FetchResult

    /** A new body ([storeKey] is what the cache stores under the key) with its ETag. */
    class Body(val storeKey: String, val etag: String?) : FetchResult

    class Failure(val error: Throwable) : FetchResult
}

// The names the store builds them by.
typealias NotModified = FetchResult.NotModified
typealias FetchedBody = FetchResult.Body
typealias FetchFailure = FetchResult.Failure
