/*
 * Stacks the Hero section above an optional install-permission notice in a start-aligned column
 * with medium spacing. Every argument except needsPermission and ctx goes straight to Hero.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.ButtonComposables
import app.ui.Dimens as Dimensions
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.StoreRow

@Composable
internal fun StoreListBody(
    rows: List<StoreRow>,
    updates: List<StoreRow>,
    anyBusy: Boolean,
    online: Boolean,
    needsPermission: Boolean,
    ctx: Context,
    onUpdateAll: () -> Unit,
    onInstall: (AppEntry) -> Unit,
    onSelect: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Dimensions.spacingMedium),
        horizontalAlignment = Alignment.Start,
    ) {
        // Hero takes its arguments by position, so their order must match its parameter list.
        Hero(
            rows,
            updates,
            anyBusy,
            online,
            onUpdateAll,
            onInstall,
            onSelect,
        )
        // The notice appears, wrapped in a content column, only when needsPermission is true. ctx
        // is used for nothing else here.
        if (needsPermission) {
            ButtonComposables.drawContentColumn {
                InstallSettingsNotice(
                    ctx,
                )
            }
        }
    }
}
