/*
 * Lays out a search row: the supplied field composable, then an optional Show/Hide text button
 * that flips the shared visible state, then an optional clear icon that reports an empty string
 * through onDelete. An instance is called as a composable through its invoke operator. Its flags
 * and callbacks are fixed per instance, and only visible is read as state.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.DsIconButton as AppIconButton

class SearchFieldControls(
    val renderField: (@Composable () -> Unit)?,
    val renderExtras: Boolean,
    val renderAction: Boolean,
    val onDelete: (String) -> Unit,
    val visible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            renderField?.invoke()
            if (renderExtras) {
                // 表示/非表示を切り替えるボタン
                val onToggle = remember<() -> Unit> { { visible.value = !visible.value } }
                // The tap target is the whole padded box, at least ControlSizes.minHeight tall.
                Box(
                    modifier = Modifier
                        .heightIn(min = ControlSizes.minHeight)
                        .appClickable(onClick = onToggle, style = ClickStyles.subtle())
                        .padding(horizontal = ControlSpacing.horizontal()),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label names the action a tap performs: "Hide" while visible is true,
                    // "Show" otherwise.
                    val label = if (visible.value) "Hide" else "Show"
                    val typography = AppColors.current().typography
                    Text(
                        text = label,
                        color = AppColors.current().accent,
                        style = typography.labelStyle,
                    )
                }
            }
            if (renderAction) {
                val icon = AppIcons.close()
                val tint = AppColors.current().textSecondary
                // Keyed on onDelete, so a new callback yields a new lambda; clearing is reported
                // as onDelete with an empty string.
                val onClear = remember(onDelete) { { onDelete("") } }
                AppIconButton(
                    onClick = onClear,
                    contentDescription = "Clear",
                    tint = tint,
                    icon = icon,
                )
            }
        }
    }
}

/** Clickable in the given [style]: a press scale instead of a ripple. */
@Composable
private fun Modifier.appClickable(onClick: () -> Unit, style: ClickStyle): Modifier =
    pressable(onClick, pressedScale = style.pressedScale)
