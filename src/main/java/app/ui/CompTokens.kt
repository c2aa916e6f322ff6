package app.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/** The search field's slots; TopBarContent.java is the compiled form of [leadingIcon]. */
object SearchFieldDefaults {
    val leadingIcon: @Composable () -> Unit = {
        ButtonComposables.renderIconBadge(AppIcons.search(), Modifier, ThemeHolder.current().iconTint)
    }
}

/** The raised block of an error message. */
object CheckboxDefaults {
    /** A shadow of [elevation] under the theme's card surface; 0 draws the surface flat. */
    fun withElevation(modifier: Modifier, elevation: Dp): Modifier =
        modifier.shadow(elevation, AppShapes.card()).background(AppColors.current().surface, AppShapes.card())
}

/** A flying item has landed: its landing action runs and it leaves the items in the air. */
fun FlightState.onLanded(item: FlyingItem) {
    item.onClick()
    scrollState.remove(item)
}

/**
 * Where [item] is drawn at flight time [t] (0..1), relative to the host's root: from its start to
 * its end anchor along [FlyingItem.easing], lifted on an arc of [FlyingItem.arc] times the
 * distance, highest half way.
 */
fun FlightState.positionOf(item: FlyingItem, t: Float): Offset {
    val e = item.easing.transform(t)
    val straight = lerp(item.from.topLeft, item.to.topLeft, e)
    val lift = item.arc * (item.to.center - item.from.center).getDistance() * 4f * e * (1f - e)
    return straight - (themeState.value as Offset) - Offset(0f, lift)
}

/**
 * The colour, motion and type values that ButtonComposables reads under `ThemeColors` (whose Java class holds the
 * shape roles): each reads the current theme, so it follows a theme change.
 */
object ThemeColorTokens {
    val TextWhite: Color get() = Color.White
    val Accent: Color get() = AppTheme.current().accent
    val Negative: Color get() = AppTheme.current().negative
    /** The track of a switch that is off. */
    val TransparentSurfaceWeb: Color get() = AppTheme.current().surfaceHigh
    val Border: Color get() = AppTheme.current().outline
    val Typography: ThemeType get() = AppTheme.current().type

    object Motion {
        val animationsEnabled: Boolean get() = !AnimatorSettings.isAnimationsDisabled()
    }
}

/** The grid [ButtonComposables.renderKeyValueList] lays its pairs in: up to three cells a row, small ones if [compact]. */
fun keyValueMeasurePolicy(compact: Boolean): MeasurePolicy = FlowMeasurePolicy(3, compact)
