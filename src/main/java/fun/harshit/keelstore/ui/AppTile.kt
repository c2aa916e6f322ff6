/*
 * Renders one store row as a two-sided card: the front shows install status and a single primary
 * action, and the back lists release details. AppTile reads the StoreRow, the Busy state and the
 * connectivity flags, and derives its text through StoreMath, Catalog and Store. It never changes
 * state itself; every tap goes to a callback in TileActions, and the caller decides which side is
 * showing through flipped. While a row is not installed or has an update, a size fetch runs as an
 * effect, and the back later reads Store.sizeText. applyTileScope sets the same description the
 * front's details block uses.
 */
package `fun`.harshit.keelstore.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import `fun`.harshit.keelstore.Busy
import `fun`.harshit.keelstore.Catalog
import `fun`.harshit.keelstore.Store
import `fun`.harshit.keelstore.StoreMath
import `fun`.harshit.keelstore.StoreRow
import `fun`.harshit.keelstore.StoreState
import app.ui.AppComponents
import app.ui.AppColors
import app.ui.AppIcons
import app.ui.Dimens as Dimensions
import app.ui.ThemeState
import app.ui.ButtonStyle
import app.ui.Shapes
import app.ui.Spacing
import app.ui.TileElevation
import app.ui.drawButton
import app.ui.drawContrastLabel
import app.ui.iconButton
import app.ui.pressable
import app.ui.surface
import app.ui.unit

// A store row as a flip card. The front holds the status and the main action; the back
// reveals the full detail (version, size, notes, pinned) and carries the Details button.
private val TILE_MIN = Spacing.unit * 2

/**
 * A null busy means no operation is running. canStart and online both gate Install and Update.
 * flight receives the icon's layout coordinates on every placement.
 */
@Composable
fun AppTile(
    row: StoreRow,
    flipped: Boolean,
    busy: Busy?,
    canStart: Boolean,
    online: Boolean,
    flight: ThemeState,
    actions: TileActions,
    modifier: Modifier = Modifier
) {
    val app = row.app
    val latest = app.latest
    // Fetch the release size for anything not yet on the device.
    if (row.state == StoreState.NOT_INSTALLED || row.state == StoreState.UPDATE) {
        // The effect is called inside the if, so it is cancelled when the state leaves
        // NOT_INSTALLED or UPDATE. It restarts when the state returns, or when the latest
        // release's url changes.
        LaunchedEffect(latest?.url) { Store.ensureSize(latest) }
    }
    // Spoken summary of the front of the tile for accessibility services.
    val desc = StoreMath.tileDescription(app.name, row.state, row.installedName, latest?.version, row.pinned)
    // Both sides are passed as composable lambdas, and flipped comes straight from the caller, so
    // this composable holds no flip state. Its info and back buttons only invoke actions.onFlip.
    AppComponents.FlipCard(
        flipped = flipped,
        front = {
            Column(
                AppComponents.surface(
                    Modifier.fillMaxWidth().heightIn(min = TILE_MIN), TileElevation.Raised, Shapes.card
                ).padding(Dimensions.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(Dimensions.spacingSmall)
            ) {
                // The whole upper block is one pressable that opens details. mergeDescendants
                // folds the icon, title and text lines into a single node, and the explicit
                // contentDescription gives that node the desc summary.
                Column(
                    AppComponents.pressable(
                        Modifier.fillMaxWidth(),
                        onClick = actions.onDetails,
                        shape = Shapes.control,
                        role = Role.Button,
                        onClickLabel = "Open details",
                        pressedScale = 0.985f
                    ).semantics(mergeDescendants = true) { contentDescription = desc },
                    verticalArrangement = Arrangement.spacedBy(Dimensions.spacingXSmall)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon's position is tracked so it can fly between screens.
                        val iconKey = "icon:${app.id}"
                        // InstallRing gets the row and busy state. Its positioning callback
                        // reports the ring's coordinates to flight under iconKey each time layout
                        // places it.
                        InstallRing(
                            row,
                            busy,
                            Modifier.onGloballyPositioned { flight.track(iconKey, it) }
                        )
                        // The weighted spacer takes the leftover width, which pushes UpdateBadge
                        // to the row's right edge.
                        Spacer(Modifier.weight(1f))
                        UpdateBadge(row)
                    }
                    Text(
                        app.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppColors.current().typography.title
                    )
                    // The describe() sentence, so the tile is never blank.
                    val about = Catalog.describe(app)
                    // minLines and maxLines are both 2, so every tile's description is exactly two
                    // lines tall even when the text is short. If describe returns blank, the app
                    // id is shown instead.
                    Text(
                        if (about.isBlank()) app.id else about,
                        color = AppColors.current().muted,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2,
                        style = AppColors.current().typography.body
                    )
                    // When versionLine returns null, placeholder apps say "Connect to load builds"
                    // and all others say "No build yet".
                    Text(
                        StoreMath.versionLine(row.installedName, latest?.version, row.state == StoreState.UPDATE)
                            ?: if (app.placeholder) "Connect to load builds" else "No build yet",
                        color = AppColors.current().muted,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppColors.current().typography.caption.merge(AppComponents.currentTextStyle())
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.spacingXSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // grow is shared by whichever action occupies the left slot, so the info
                    // button at the end keeps its natural width.
                    val grow = Modifier.weight(1f)
                    // The action slot is chosen in priority order: a running operation first, then
                    // not installed, then update, then installed and not self, otherwise empty.
                    // For example, busy with label "Installing" and a null fraction shows
                    // "Installing..." with no Cancel button, whatever the row state is.
                    if (busy != null) {
                        Text(
                            busy.label + (busy.fraction?.let { " ${StoreMath.percent(it)}%" } ?: "..."),
                            grow,
                            color = AppColors.current().muted,
                            style = AppColors.current().typography.body
                        )
                        // Cancel appears only when the label equals "Downloading" exactly. Any
                        // other label, or different wording, gets no Cancel button.
                        if (busy.label == "Downloading") {
                            AppComponents.drawButton(
                                "Cancel", actions.onCancel, style = ButtonStyle.Tonal,
                                contentDescription = "Cancel the download of ${app.name}"
                            )
                        }
                    } else if (row.state == StoreState.NOT_INSTALLED) {
                        // Install stays visible while offline or while canStart is false, but it
                        // is disabled.
                        AppComponents.drawButton(
                            "Install", actions.onInstall, grow,
                            enabled = canStart && online,
                            contentDescription = "Install ${app.name}",
                            icon = AppIcons.download()
                        )
                    } else if (row.state == StoreState.UPDATE) {
                        // Pinned rows show Update but keep it disabled even when online and
                        // canStart are true. The back of the tile shows the pinned label.
                        AppComponents.drawButton(
                            "Update", actions.onInstall, grow,
                            enabled = canStart && online && !row.pinned,
                            contentDescription = "Update ${app.name}",
                            icon = AppIcons.download()
                        )
                    } else if (row.installed && !app.self) {
                        // A row flagged self falls through to the spacer, so it gets no Open
                        // button.
                        AppComponents.drawButton(
                            "Open", actions.onOpen, grow, ButtonStyle.Tonal,
                            contentDescription = "Open ${app.name}"
                        )
                    } else {
                        // The weighted spacer keeps the info button at the right end when no
                        // action is shown.
                        Spacer(grow)
                    }
                    AppComponents.iconButton(
                        actions.onFlip, "Show version info for ${app.name}", icon = AppIcons.info()
                    )
                }
            }
        },
        back = {
            Column(
                AppComponents.surface(
                    Modifier.fillMaxWidth().heightIn(min = TILE_MIN), TileElevation.Float, Shapes.card
                ).padding(Dimensions.spacingMedium),
                verticalArrangement = Arrangement.spacedBy(Dimensions.spacingXSmall)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        app.name,
                        Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppColors.current().typography.title
                    )
                    AppComponents.iconButton(actions.onFlip, "Flip ${app.name} back", icon = AppIcons.arrowBack())
                }
                // A null installedName reads as "Installed no".
                Text(
                    "Installed ${row.installedName ?: "no"}",
                    color = AppColors.current().muted,
                    style = AppColors.current().typography.caption.merge(AppComponents.currentTextStyle())
                )
                // The age is computed from the wall clock at composition time, so it only
                // refreshes when the back recomposes. A null from agoText shows "date unknown",
                // and a missing release shows "No build published".
                Text(
                    latest?.let { "Latest ${it.version}, ${StoreMath.agoText(it.publishedAt, System.currentTimeMillis()) ?: "date unknown"}" }
                        ?: "No build published",
                    color = AppColors.current().muted,
                    style = AppColors.current().typography.caption.merge(AppComponents.currentTextStyle())
                )
                // When sizeText returns null, the size line is left out entirely instead of
                // showing a placeholder.
                val size = Store.sizeText(latest)
                if (size != null) {
                    Text(
                        size,
                        color = AppColors.current().muted,
                        style = AppColors.current().typography.caption.merge(AppComponents.currentTextStyle())
                    )
                }
                // The preview is asked for 4 notes lines, and the text is capped at 5 displayed
                // lines. Null notes and a blank preview both fall back to "No release notes."
                Text(
                    latest?.notes?.let { StoreMath.notesPreview(it, 4) }?.ifBlank { null } ?: "No release notes.",
                    color = AppColors.current().muted,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = AppColors.current().typography.body
                )
                if (row.pinned) {
                    AppComponents.drawContrastLabel(
                        text = "Pinned: skipped by Update all",
                        color = AppColors.current().accent
                    )
                }
                // This is the back's own route to actions.onDetails, alongside the pressable block
                // on the front.
                AppComponents.drawButton(
                    "Details", actions.onDetails,
                    Modifier.fillMaxWidth().padding(top = Dimensions.spacingXSmall),
                    ButtonStyle.Tonal, contentDescription = "Open details of ${app.name}"
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        false
    )
}

/** AppTile's front, the `semantics` of its details block: announces [desc] as the block's description. */
fun applyTileScope(desc: String, scope: SemanticsPropertyReceiver): Any {
    scope.contentDescription = desc
    return Unit
}
