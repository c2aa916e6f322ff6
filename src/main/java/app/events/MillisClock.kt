/*
 * Wall-clock milliseconds as a function; CachedFetcher's default clock for cache ages.
 */
package app.events

internal object MillisClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
