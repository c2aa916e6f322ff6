/*
 * Holds one app's catalogue data and merges its latest release with its history into one
 * newest-first list, keeping the latest release when a version code repeats.
 */
package `fun`.harshit.keelstore

data class AppEntry(
    val id: String,
    val name: String,
    val description: String,
    val pkg: String?,
    val minSdk: Int,
    val latest: Release?,
    val history: List<Release> = emptyList(),
    val inCatalogue: Boolean = true,
    val placeholder: Boolean = false,
) {
    /** KeelStore's own entry. */
    val self: Boolean get() = id == "keelstore" || pkg == "fun.harshit.keelstore"
    /** All releases, one per version code, newest first. */
    val releases: List<Release>
        get() =
            listOfNotNull(latest)
                .plus(history)
                .distinctBy { it.versionCode }
                .sortedByDescending { it.versionCode }
    /**
     * Takes the first release in that list with a lower code, so codes 30, 20, 10 and code 25 give
     * 20; gives null when no code is lower.
     */
    fun previousBelow(code: Long): Release? =
        releases.firstOrNull { it.versionCode < code }
}
