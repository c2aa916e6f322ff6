package `fun`.harshit.keelstore

/**
 * A release of an app: version, download URL, expected SHA-256, notes, publish date and size.
 */
data class Release(
    val version: String,
    val versionCode: Long,
    val url: String,
    val sha256: String,
    val notes: String,
    val publishedAt: String,
    val size: Long = 0L,
)
