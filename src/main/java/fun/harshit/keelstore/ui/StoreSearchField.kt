/*
 * A full-width field labeled Search apps and bound to query. Each edit goes straight to onQuery,
 * so the caller holds the text and must feed it back.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppComponents

@Composable
internal fun StoreSearchField(
    query: String,
    onQuery: (String) -> Unit,
) {
    AppComponents.showLabeledItem(
        value = query,
        onValueChange = onQuery,
        modifier = Modifier.fillMaxWidth(),
        label = "Search apps",
        null,
        true,
    )
}
