/*
 * Stores one nullable cursor string per named source.
 */
package `fun`.harshit.keelstore.sync

/** Per-source sync cursors. */
interface SyncProgress {
    fun cursor(source: String): String?
    fun setCursor(source: String, key: String?)
}
