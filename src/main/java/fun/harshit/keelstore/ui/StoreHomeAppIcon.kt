/*
 * Draws AppIcon for app, always passing the fixed arguments true and 0L.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelstore.AppEntry

@Composable
internal fun StoreHomeAppIcon(app: AppEntry) {
    AppIcon(app, true, 0L)
}
