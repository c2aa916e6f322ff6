package app.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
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
