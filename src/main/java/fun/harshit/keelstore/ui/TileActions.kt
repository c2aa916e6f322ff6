package `fun`.harshit.keelstore.ui

/**
 * What a tile's buttons do: open the details, cancel the download, install or update, open the
 * app, and flip the card.
 */
class TileActions(
    val onDetails: () -> Unit,
    val onCancel: () -> Unit,
    val onInstall: () -> Unit,
    val onOpen: () -> Unit,
    val onFlip: () -> Unit,
)
