/*
 * Shows an empty-list placeholder. A non-empty q picks the search wording, which quotes query, and
 * an empty q falls back to the filter wording.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.runtime.Composable
import app.ui.AppComponents
import app.ui.TitleWithSubtitle

@Composable
internal fun EmptyStoreMessage(q: String, query: String) {
    AppComponents.TitleWithSubtitle(
        icon = "🔍",
        title = "Nothing here",
        null,
        subtitle = if (q.isNotEmpty()) "No app matches \"$query\"." else "No apps in this filter.",
        null,
        null,
        null,
    )
}
