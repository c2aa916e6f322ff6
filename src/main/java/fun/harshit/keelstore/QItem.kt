package `fun`.harshit.keelstore

/**
 * One entry in the persisted install queue. Multiple versions of a package
 * can be pending at once, so the identity key is "package:versionCode" —
 * not just the package.
 */
data class QItem(
    val id: String,           // catalog id / slug
    val pkg: String,          // package name
    val name: String,         // display name
    val version: String,      // human version
    val versionCode: Long,    // integer version
    val attempts: Int = 0,    // number of attempts so far
    // Marks an item that failed permanently.
    val failed: Boolean = false,
    val error: String = "",   // last failure reason
) {
    // Unique per artifact: package plus version code.
    val key: String get() = "$pkg:$versionCode"
}
