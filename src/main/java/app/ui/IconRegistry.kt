package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon name to glyph resolver. Per-family glyph tables live in [IconSet];
 * this object owns the semantic name -> FontSpec mapping and the runtime
 * resolver.
 */
object IconRegistry {

    /**
     * A null value marks a known name with no glyph yet; findIcon returns null for it, just as for
     * an unknown name. Some names share a family: Snooze and Clock both use clock, and ChevronUp
     * is caret-down with the Rotated180 variant.
     */
    val iconsByName = mapOf(
        "Search" to FontSpec("magnifying-glass"),
        "Settings" to FontSpec("gear"),
        "Refresh" to FontSpec("arrow-clockwise"),
        "More" to FontSpec("dots-three"),
        "Menu" to FontSpec("list"),
        "Add" to FontSpec("plus"),
        "Close" to FontSpec("x"),
        "Back" to FontSpec("caret-left", IconVariant.Mirrored),
        "Check" to FontSpec("check"),
        "Edit" to FontSpec("pencil-simple"),
        "Delete" to FontSpec("trash"),
        "Share" to FontSpec("share-network"),
        "Send" to FontSpec("paper-plane-tilt", IconVariant.Mirrored),
        "Lock" to FontSpec("lock"),
        "Bell" to FontSpec("bell"),
        "Info" to FontSpec("info"),
        "Warning" to FontSpec("warning-circle"),
        "Person" to FontSpec("user"),
        "Star" to FontSpec("star", IconVariant.Fill),
        "Calendar" to FontSpec("calendar-blank"),
        "ChevronDown" to FontSpec("caret-down"),
        "ChevronUp" to FontSpec("caret-down", IconVariant.Rotated180),
        "ChevronRight" to FontSpec("caret-right", IconVariant.Mirrored),
        "ChevronLeft" to FontSpec("caret-left", IconVariant.Mirrored),
        "Home" to FontSpec("house", IconVariant.Fill),
        "HomeOutline" to FontSpec("house"),
        "Book" to FontSpec("book-open", IconVariant.Fill),
        "BookOutline" to FontSpec("book-open"),
        "Chart" to FontSpec("chart-line-up", IconVariant.Fill),
        "ChartOutline" to FontSpec("chart-line-up"),
        "Mic" to FontSpec("microphone", IconVariant.Fill),
        "Clock" to FontSpec("clock"),
        "Remove" to FontSpec("minus"),
        "Snooze" to FontSpec("clock"),
        "Bookmark" to FontSpec("bookmark-simple"),
        "Play" to null,
        "Paw" to null,
        "PawOutline" to null,
        "Dish" to null,
        "DishOutline" to null,
        "Toolbox" to null,
        "ToolboxOutline" to null,
        "Sparkle" to null,
        "SparkleOutline" to null,
        "Expand" to null,
        "SkipNext" to null,
        "SkipPrevious" to null,
        "PlayPause" to null,
        "VolumeUp" to null,
        "VolumeDown" to null,
        "VolumeMute" to null,
        "Pause" to null,
        "Headphones" to null,
        "HeadphonesOutline" to null,
        "Download" to null,
        "Rewind" to null,
        "Forward" to null
    )

    /**
     * Find a Phosphor icon by name at runtime.
     * Returns null if the active icon pack isn't Phosphor, the name has no
     * mapping, or its family has no glyph table.
     */
    fun findIcon(name: String): ImageVector? {
        // Any icon pack setting other than exactly "phosphor" yields null, so callers need their
        // own fallback.
        if (AppColors.current().settings.icons != "phosphor") return null
        val fontSpec = iconsByName[name] ?: return null
        // A mapped family missing from the loaded glyph tables also yields null rather than
        // failing.
        val spec = IconSet.glyphTables.value[fontSpec.family] ?: return null
        // Glyph tables hold one lazily built glyph per variant, in variant order.
        return when (fontSpec.weight.ordinal) {
            // Relies on IconVariant's declaration order. Reordering its constants silently picks
            // another glyph, and a fifth constant throws.
            0 -> spec.regular.value
            1 -> spec.fill.value
            2 -> spec.mirrored.value
            3 -> spec.rotated.value
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
