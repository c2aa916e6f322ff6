/*
 * Suspending wrapper that hands store warm-up straight to Store.warm.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.Store

/**
 * Warms up the store.
 */
internal suspend fun warmStore() {
    Store.warm()
}
