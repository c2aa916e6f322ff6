package `fun`.harshit.keelstore.sync

import java.security.MessageDigest

object SyncKeys {
    fun sha(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** One byte as two lowercase hex digits. */
    @JvmStatic
    fun hexByte(b: Byte): String = "%02x".format(b)

    /**
     * First 12 hex chars of the SHA-256, so identical content always yields the same version.
     */
    fun contentVersion(content: String): String = sha(content).take(12)

    fun tombstoneVersion(ts: Long): String = "d$ts"

    /**
     * Joins the parts into a key; keys longer than 200 chars are replaced by a 40-char hash.
     */
    fun key(app: String, device: String, kind: String, id: String, version: String, gen: Int = 0): String {
        val k = "$app:$device:$kind:$id:$version" + if (gen > 0) ":r$gen" else ""
        // Keys over 200 chars become the first 40 hex chars of their own SHA-256, which drops the
        // readable parts.
        return if (k.length <= 200) k else sha(k).take(40)
    }
}
