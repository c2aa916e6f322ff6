package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Error message composable: a warning icon, the title and the message text,
// merged into one semantics node, followed by an optional retry button.
object ButtonComposables {

    @Composable
    fun showError(message: String, modifier: Modifier = Modifier, onRetry: (() -> Unit)?, title: String) {
        // Read once and reused for elevation, icon colour and size, and both text styles.
        val isClarityTheme = ActionMenus.isClarityThemeEnabled()
        val fullWidth = modifier.fillMaxWidth()
        // The clarity theme draws the block without elevation.
        val elevated = if (isClarityTheme) {
            CheckboxDefaults.withElevation(fullWidth, 0.dp)
        } else {
            CheckboxDefaults.withElevation(fullWidth, Dimensions.getSpacingMedium())
        }
        Column(
            elevated.padding(Dimensions.getSpacingXLarge()),
            verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingLarge()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Merging the icon, title and message into one semantics node lets them be read as a
            // single announcement, while the retry button stays outside so it remains its own
            // action.
            Column(
                Modifier.semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingLarge()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Uses the Material rounded warning icon when nothing is registered under
                // "Warning".
                val warningIcon = IconRegistry.findIcon("Warning") ?: Icons.Rounded.Warning
                drawIcon(
                    warningIcon,
                    null,
                    if (isClarityTheme) AppColors.current().muted else AppColors.current().accent,
                    if (isClarityTheme) 48.dp else AppColors.current().sizes.iconLarge
                )
                Text(
                    title,
                    textAlign = TextAlign.Center,
                    style = if (isClarityTheme) currentShape().title else AppColors.current().typography.titleStyle
                )
                Text(
                    message,
                    color = AppColors.current().muted,
                    textAlign = TextAlign.Center,
                    style = if (isClarityTheme) currentShape().body else AppColors.current().typography.bodyStyle
                )
            }
            // With no retry callback, no button is drawn.
            if (onRetry != null) {
                // The top padding adds to the column's large spacing, so the button sits about
                // twice as far from the text as the text items sit from each other.
                drawButton("Try again", onRetry, Modifier.padding(top = Dimensions.getSpacingLarge()), ButtonStyle.Tonal)
            }
        }
    }
}
