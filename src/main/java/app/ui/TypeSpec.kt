package app.ui

/**
 * One step of the type scale: font size and line height in sp, letter spacing in em, and weight.
 */
class TypeSpec(
    @JvmField val sizeSp: Float,
    @JvmField val lineHeightSp: Float,
    @JvmField val letterSpacingEm: Float,
    @JvmField val weight: Int,
)
