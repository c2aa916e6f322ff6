/*
 * Composes the store's home screen: a backdrop behind a column that shows either the settings
 * screen or a top bar over a list and detail layout. All screen state arrives from the caller as
 * plain values and MutableState holders. The same holders are handed on to StoreListPane and
 * AppDetailPane, so a change made in one place, such as a list tap setting selIdDelegate, reaches
 * the other pane and the top bar on the next recomposition. settingsDelegate picks the branch, and
 * SettingsScreen's close callback clears it to return to the store.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import components.Backdrop
import components.BackdropStyle
import components.Flight
import components.ListDetail
import components.SnackHost
import components.TopBar
import components.windowInfo
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.StoreRow
import kotlinx.coroutines.CoroutineScope

internal class StoreHomeContent(
    private val settingsDelegate: MutableState<Boolean>,
    private val selRow: StoreRow?,
    private val selIdDelegate: MutableState<String?>,
    private val scope: CoroutineScope,
    private val updates: List<StoreRow>,
    private val queryDelegate: MutableState<String>,
    private val filterDelegate: MutableState<String>,
    private val anyBusy: Boolean,
    private val flight: Flight,
    private val flippedIdDelegate: MutableState<String?>,
    private val snack: SnackHost,
    private val onOpen: (AppEntry) -> Unit,
    private val onUpdateAll: () -> Unit,
    private val rowsDelegate: MutableState<List<StoreRow>>,
    private val needsPermissionDelegate: MutableState<Boolean>,
    private val onlineDelegate: State<Boolean>,
    private val confirmReleaseDelegate: MutableState<Pair<AppEntry, Release>?>,
    private val confirmUninstallDelegate: MutableState<AppEntry?>,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            // The Box draws its children in order, so the backdrop is painted first and the column
            // sits on top of it.
            Backdrop(Modifier.fillMaxSize(), BackdropStyle.Soft, true, false)
            // Only the column is inset from the system bars, so the backdrop still fills the whole
            // screen behind them.
            Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars)) {
                if (settingsDelegate.value) {
                    // The weight lets settings take all height left in the column, and the
                    // callback flips the flag back so the list and detail branch shows again.
                    SettingsScreen({ settingsDelegate.value = false }, Modifier.weight(1f))
                } else {
                    // On narrow screens the selected app replaces the list, so the bar shows its name and a way back
                    val compact = windowInfo().widthDp < 600 && selRow != null
                    // The !! cannot fail because compact is only true when selRow is non-null; for
                    // example a width of 480 with a selected row gives the app's name, while a
                    // width of 800 gives "Keel Store".
                    val title = if (compact) selRow!!.app.name else "Keel Store"
                    // Back only clears the selected id, which on the next recomposition makes
                    // selRow null, compact false and the list visible again.
                    val onBack: (() -> Unit)? = if (compact) {
                        { selIdDelegate.value = null }
                    } else {
                        null
                    }
                    TopBar(title,
                        onBack = onBack,
                        actions = {
                            StoreMenuItems(scope, settingsDelegate)
                        })
                    // The panes are constructed anew inside these lambdas on every run, so they
                    // always carry the current selRow, anyBusy and updates instead of values
                    // captured earlier.
                    ListDetail(selRow != null,
                        {
                            StoreListPane(updates,
                                queryDelegate,
                                filterDelegate,
                                anyBusy,
                                flight,
                                flippedIdDelegate,
                                selIdDelegate,
                                snack,
                                onOpen,
                                onUpdateAll,
                                scope,
                                rowsDelegate,
                                needsPermissionDelegate,
                                onlineDelegate)()
                        },
                        {
                            AppDetailPane(selRow,
                                anyBusy,
                                snack,
                                flight,
                                onOpen,
                                needsPermissionDelegate,
                                onlineDelegate,
                                confirmReleaseDelegate,
                                confirmUninstallDelegate)()
                        },
                        Modifier.weight(1f),
                        0f)
                }
            }
        }
    }
}
