package `fun`.harshit.keelstore

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Deep links we accept:
 *   keelstore://updates      → request "updates"
 *   keelstore://app/<id>     → request "app:<canonical id>"
 * The MainActivity sets [request] from onCreate/onNewIntent. Transient,
 * in-memory only.
 */
object Nav {
    /**
     * Compose state, so readers recompose when it changes.
     */
    var request: String? by mutableStateOf(null)

    fun handle(intent: Intent?) {
        val uri = intent?.data ?: return
        // Other schemes return early and leave request unchanged.
        if (uri.scheme != "keelstore") return
        // Unknown hosts and "app" links with no path segment set request to null.
        request = when (uri.host) {
            "updates" -> "updates"
            "app" -> uri.pathSegments.firstOrNull()?.let { "app:${Catalog.canonicalId(it)}" }
            else -> null
        }
    }
}
