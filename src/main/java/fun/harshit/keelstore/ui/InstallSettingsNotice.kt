/*
 * Renders a short heading, a muted explanation of where the install permission lives in Android
 * settings, and a full-width tonal button that calls Store.openInstallSettings with the given
 * context.
 */
package `fun`.harshit.keelstore.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.AppComponents
import app.ui.ButtonStyle
import app.ui.Dimens as Dimensions
import app.ui.ThemeHolder
import app.ui.drawButton
import `fun`.harshit.keelstore.Store

/**
 * Explains how to allow Keel Store to install apps and offers a button
 * that opens the matching system setting.
 */
@Composable
internal fun InstallSettingsNotice(ctx: Context) {
    // Both values are read from ThemeHolder.current(), so the text styles and the muted color
    // follow whichever theme is active.
    val styles = ThemeHolder.current().styles
    val color = ThemeHolder.current().onSurfaceVariant

    // trimMargin strips the leading | prefix, so the heading reads just Allow installs.
    Text(
        text = """|Allow installs""".trimMargin(),
        style = styles.bodyStyle,
    )
    // The small top padding sets this body text just below the heading, in the overline style and
    // the muted color.
    Text(
        text =
            """|Android needs your permission before Keel Store can install apps: Settings > Apps > Special app access > Install unknown apps > Keel Store. Shizuku skips this.""".trimMargin(),
        modifier = Modifier.padding(top = Dimensions.spacingXSmall),
        color = color,
        style = styles.overlineStyle,
    )
    // remember keyed on ctx keeps the same click lambda across recompositions and builds a new one
    // only when the context changes.
    val openSettings = remember(ctx) { { Store.openInstallSettings(ctx) } }
    AppComponents.drawButton(
        text = "Open the setting",
        onClick = openSettings,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.spacingLarge),
        style = ButtonStyle.Tonal,
    )
}
