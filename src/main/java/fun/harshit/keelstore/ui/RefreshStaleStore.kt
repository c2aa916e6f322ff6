/*
 * Suspending wrapper that passes a fixed maxAgeMs of 60_000 to Store.refresh.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.Store

/**
 * Refreshes the store with a max age of 60 seconds.
 */
internal suspend fun refreshStaleStore() {
    Store.refresh(maxAgeMs = 60_000)
}
