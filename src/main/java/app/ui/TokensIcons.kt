package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the clarity components, from [AppIcons]. */
object DsIcons {
    val Back: ImageVector get() = AppIcons.arrowBack()
    val Check: ImageVector get() = AppIcons.check()
    val ChevronRight: ImageVector get() = AppIcons.chevronRight()
    val Close: ImageVector get() = AppIcons.close()
    val Search: ImageVector get() = AppIcons.search()
}

/** Phosphor glyphs by [IconRegistry] name, with the [DsIcons] glyph where the pack has none. */
object PhosphorIcons {
    val CaretRight: ImageVector get() = IconRegistry.findIcon("ChevronRight") ?: DsIcons.ChevronRight
    val X: ImageVector get() = IconRegistry.findIcon("Close") ?: DsIcons.Close
}

/** Icons built on first use. */
object IconLazy {
    val selectedMark: ImageVector get() = AppIcons.check()
}
