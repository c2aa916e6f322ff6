package app.events

/** Fetches the body stored under [key], sending [etag] so an unchanged body comes back as [NotModified]. */
interface Fetcher {
    suspend fun fetch(key: String, etag: String?): FetchResult
}

/** What one fetch gave: a new body with its ETag, "not modified" for the ETag sent, or a failure. */
sealed interface FetchResult

/** The server answered 304 to the ETag sent. */
object NotModified : FetchResult

class FetchedBody(val body: String, val etag: String?) : FetchResult

class FetchFailure(val error: Throwable) : FetchResult
