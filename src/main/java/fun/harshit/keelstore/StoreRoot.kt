package `fun`.harshit.keelstore

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppComponents
import app.ui.AppTheme
import app.ui.PaddedFillContent
import app.ui.SyncStarter
import `fun`.harshit.keelstore.ui.StoreHome
import kit.LocalRequestHandler

/**
 * The store's root screen: applies the theme, provides the snackbar's request handler and the
 * theme's ink as the content colour (for texts that name no colour) to the screens and shows
 * [StoreHome] with the snackbar over it.
 */
@Composable
fun StoreRoot() {
    AppComponents.ThemeProvider {
        val host = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val snack = remember(host, scope) { SyncStarter(host, scope) }
        CompositionLocalProvider(LocalContentColor provides AppTheme.current.ink, LocalRequestHandler provides snack) {
            PaddedFillContent(Modifier, { StoreHome() }, host, 0.dp).Show()
        }
    }
}
