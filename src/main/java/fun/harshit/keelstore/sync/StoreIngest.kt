package `fun`.harshit.keelstore.sync

import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.InstallResult
import `fun`.harshit.keelstore.Release

/** Turns the store's events into sync records. (Placeholder: the sync work fills it.) */
object StoreIngest {
    fun inventorySoon() {}
    fun install(app: AppEntry, rel: Release?, result: InstallResult) {}
    fun uninstallAsked(entry: AppEntry) {}
    fun settings() {}
}
