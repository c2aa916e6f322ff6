package `fun`.harshit.keelstore

/**
 * How one install attempt ended: [ok] with a [message] for the user; [needsPermission] when the user must allow
 * installs from the store, [pending] when Android still waits for the user's confirmation, [cancelled] when the
 * user stopped the download (its partial file is kept).
 */
data class InstallResult(
    val ok: Boolean,
    val message: String,
    val needsPermission: Boolean = false,
    val pending: Boolean = false,
    val cancelled: Boolean = false,
)
