package `fun`.harshit.keelstore

import androidx.compose.runtime.Composable

/** The store's root screen. (Placeholder so MainActivity, which Notes names, compiles: the UI work fills it.) */
@Composable
fun StoreRoot() {
}
