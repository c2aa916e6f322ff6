/*
 * Suspending wrapper that calls Store.refresh with force set and leaves other arguments at their
 * defaults.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.Store

/**
 * Forces a store refresh.
 */
internal suspend fun forceRefreshStore() {
    Store.refresh(force = true)
}
