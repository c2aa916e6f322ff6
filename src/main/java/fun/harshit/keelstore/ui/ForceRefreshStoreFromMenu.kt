/*
 * Makes the same forced Store.refresh call that the menu's refresh item in StoreMenuItems
 * launches.
 */
package `fun`.harshit.keelstore.ui

import `fun`.harshit.keelstore.Store

internal suspend fun forceRefreshStoreFromMenu() {
    Store.refresh(force = true)
}
