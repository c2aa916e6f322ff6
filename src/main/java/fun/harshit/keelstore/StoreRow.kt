package `fun`.harshit.keelstore

/** One computed row for the catalog screen. */
class StoreRow(
    val app: AppEntry,
    val installedName: String?,
    val installedCode: Long,
    val state: StoreState,
    /** Whether the user has pinned this app. */
    val pinned: Boolean = false,
) {
    /**
     * This depends only on installedName; installedCode is not consulted.
     */
    val installed: Boolean get() = installedName != null
}
