/*
 * Holds a theme's extra visual settings as read-only values, with explicit equality, a hash over
 * the same 21 constructor properties, and a text form. DEFAULT gives one complete set of values.
 * Getters derive the flags components read from the stored fields, so those flags are never
 * stored, compared or hashed themselves.
 */
package app.ui

/**
 * The width thresholds are nullable and null in DEFAULT; glassOpacity is the only nullable Float.
 */
class ThemeExtras(
    val glow: Float,
    val glassBlur: Float,
    val glassOpacity: Float?,
    val radiusScale: Float,
    val motionIntensity: Float,
    val density: Float,
    val haptics: Boolean,
    val typeStyle: String,
    val corner: String,
    val expressive: Boolean,
    val material: String,
    val motionStyle: String,
    val icons: String,
    val grouped: Boolean,
    val compactWidth: Int?,
    val mediumWidth: Int?,
    val expandedWidth: Int?,
    val largeWidth: Int?,
    val cornerSmall: Float,
    val cornerMedium: Float,
    val cornerLarge: Float) {
    companion object {
    /**
     * In DEFAULT, motion intensity 1, positive glow, expressive true and typeStyle classic make
     * motionEnabled, tiltEnabled, flipCards and backgroundEffects true and featureEnabled false.
     */
    val DEFAULT: ThemeExtras = ThemeExtras(
        glow = 1.0f,
        glassBlur = 0.0f,
        glassOpacity = null,
        radiusScale = 1.0f,
        motionIntensity = 1.0f,
        density = 1.0f,
        haptics = true,
        typeStyle = "classic",
        corner = "round",
        expressive = true,
        material = "solid",
        motionStyle = "classic",
        icons = "material",
        grouped = false,
        compactWidth = null,
        mediumWidth = null,
        expandedWidth = null,
        largeWidth = null,
        cornerSmall = 16.0f,
        cornerMedium = 16.0f,
        cornerLarge = 16.0f,
    )
    }

    /** The same settings under the names the components read (derived, not stored). */
    val cornerStyle: String get() = corner
    val hapticsEnabled: Boolean get() = haptics
    /**
     * Zero or negative motionIntensity turns motion, tilt and card flips off together; for
     * example, 0.0 gives all three false.
     */
    val motionEnabled: Boolean get() = motionIntensity > 0f
    /**
     * True only for the exact, case-sensitive string clarity.
     */
    val featureEnabled: Boolean get() = typeStyle == "clarity"
    val backgroundEffects: Boolean get() = glow > 0f
    /**
     * Needs both expressive and positive motion; expressive false with intensity 1 gives false.
     */
    val tiltEnabled: Boolean get() = expressive && motionIntensity > 0f
    val flipCards: Boolean get() = motionIntensity > 0f
    /**
     * Constant 1.0 regardless of motionIntensity; both overrides below always yield null.
     */
    val animationSpeed: Float get() = 1.0f
    val onPrimaryOverride: Long? get() = null
    val scrimOverride: Long? get() = null

    /**
     * Compares all 21 constructor properties one by one. Strings compare by content, and nullable
     * fields match when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ThemeExtras) {
            return false
        }
        if (glow != other.glow || glassBlur != other.glassBlur || glassOpacity != other.glassOpacity || radiusScale != other.radiusScale || motionIntensity != other.motionIntensity || density != other.density || haptics != other.haptics || typeStyle != other.typeStyle || corner != other.corner || expressive != other.expressive || material != other.material || motionStyle != other.motionStyle || icons != other.icons || grouped != other.grouped || compactWidth != other.compactWidth || mediumWidth != other.mediumWidth || expandedWidth != other.expandedWidth || largeWidth != other.largeWidth || cornerSmall != other.cornerSmall || cornerMedium != other.cornerMedium || cornerLarge != other.cornerLarge) return false
        return true

    }

    /**
     * Hashes the same values in the order equals checks them, through List.hashCode, which folds
     * with 31 and counts null entries as 0.
     */
    override fun hashCode(): Int {
        val values = arrayOf<Any?>(glow, glassBlur, glassOpacity, radiusScale, motionIntensity, density, haptics, typeStyle, corner, expressive, material, motionStyle, icons, grouped, compactWidth, mediumWidth, expandedWidth, largeWidth, cornerSmall, cornerMedium, cornerLarge)
        return values.asList().hashCode()

    }

    /**
     * For DEFAULT the text starts ThemeExtras(glow=1.0, glassBlur=0.0, glassOpacity=null and ends
     * with grouped=false).
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("ThemeExtras(")
        builder.append("glow=")
        builder.append(glow)
        builder.append(", ")
        builder.append("glassBlur=")
        builder.append(glassBlur)
        builder.append(", ")
        builder.append("glassOpacity=")
        builder.append(glassOpacity)
        builder.append(", ")
        builder.append("radiusScale=")
        builder.append(radiusScale)
        builder.append(", ")
        builder.append("motionIntensity=")
        builder.append(motionIntensity)
        builder.append(", ")
        builder.append("density=")
        builder.append(density)
        builder.append(", ")
        builder.append("haptics=")
        builder.append(haptics)
        builder.append(", ")
        builder.append("typeStyle=")
        builder.append(typeStyle)
        builder.append(", ")
        builder.append("corner=")
        builder.append(corner)
        builder.append(", ")
        builder.append("expressive=")
        builder.append(expressive)
        builder.append(", ")
        builder.append("material=")
        builder.append(material)
        builder.append(", ")
        builder.append("motionStyle=")
        builder.append(motionStyle)
        builder.append(", ")
        builder.append("icons=")
        builder.append(icons)
        builder.append(", ")
        builder.append("grouped=")
        builder.append(grouped)
        builder.append(")")
        return builder.toString()

    }
}
