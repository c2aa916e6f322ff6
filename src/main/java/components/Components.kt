/*
 * The design kit as the store's frame and panes name it; each name is joined to the app.ui member
 * that does the job.
 */
package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.BackgroundStyle
import app.ui.ButtonComposables
import app.ui.DsEmptyState
import app.ui.PaneLayouts
import app.ui.compiledBlock
import app.ui.RequestHandler
import app.ui.ThemeState

/** Where the app icons fly between anchors. */
typealias Flight = ThemeState

/** Shows messages to the user. */
typealias SnackHost = RequestHandler

/** What the backdrop draws. */
typealias BackdropStyle = BackgroundStyle

@Composable
fun Backdrop(modifier: Modifier, style: BackdropStyle, animated: Boolean, forceStatic: Boolean) =
    ButtonComposables.drawBackground(modifier, style, animated, forceStatic)

@Composable
fun TopBar(title: String, onBack: (() -> Unit)?, actions: @Composable RowScope.() -> Unit) =
    ButtonComposables.showTitleBar(title, onBack = onBack, actions = actions)

/** A round icon action labelled [text]. */
@Composable
fun CheckableItem(onCheckedChange: () -> Unit, text: String, icon: ImageVector) =
    ButtonComposables.renderCheckableItem(onCheckedChange, text, icon = icon)

@Composable
fun EmptyState(
    emoji: String,
    title: String,
    modifier: Modifier?,
    message: String?,
    actionLabel: String?,
    onAction: (() -> Unit)?,
    icon: (@Composable () -> Unit)?,
) = DsEmptyState(emoji, title, modifier ?: Modifier, message, actionLabel, onAction, icon)

/** The list, and beside it (or instead of it, on a narrow window) the detail when [hasDetail]. */
@Composable
fun ListDetail(
    hasDetail: Boolean,
    list: @Composable () -> Unit,
    detail: @Composable () -> Unit,
    modifier: Modifier,
    primaryWeight: Float,
) = PaneLayouts.TwopaneLayout(
    hasDetail,
    compiledBlock(list),
    compiledBlock(detail),
    modifier,
    primaryWeight,
    currentComposer,
    0,
)

/** The current window's size class (its width in dp). */
@Composable
fun windowInfo() = PaneLayouts.windowSizeClass(currentComposer)
