/*
 * Renders the body of a dialog card. On each composition it dims the hosting dialog window through
 * a side effect, then picks the corner shape and container colour from the current theme. A
 * scrollable area holds the title, an optional subtitle and optional extra content. Below a
 * divider sit the action buttons, laid out as one, stacked or side by side depending on
 * dismissLabel and stacked.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import app.ui.Dimens as Dimensions
import app.ui.DsDivider as DialogDivider
import app.ui.DsTextAction as DialogButton

class SectionHeaderContent(
    private val dimAlpha: Float,
    private val verticalPadding: Dp,
    private val dismissLabel: String?,
    private val confirmLabel: String,
    private val onConfirm: () -> Unit,
    private val confirmColor: Color,
    private val stacked: Boolean,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val subtitle: String?,
    private val extraContent: (@Composable ColumnScope.() -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        val view = LocalView.current
        val parent = view.parent
        // A window is found only when the view's parent is a dialog window provider, otherwise
        // null is passed on to WindowDimAction.
        val window = if (parent is DialogWindowProvider) parent.window else null
        // Remembering on window and dimAlpha reuses one action object, and SideEffect runs it
        // after every successful composition.
        val dimAction = remember(window, dimAlpha) { WindowDimAction(window, dimAlpha) }
        SideEffect(dimAction)
        // Only the exact corner style string "continuous" selects the continuous shape with the
        // theme radius; any other value falls back to the standard dialog shape.
        val shape = if (AppColors.current.style.cornerStyle == "continuous") {
            ContinuousCornerShape(AppColors.current.corners.radius)
        } else {
            AppShapes.dialog()
        }
        val isDark = AppColors.current.isDark
        // The selector is a constant: 1 coerced into 0..2 stays 1. So branch 1 always applies,
        // giving the elevated surface in dark mode and the plain surface in light mode.
        val containerColor = when (1.coerceIn(0, 2)) {
            0 -> AppColors.current.surface
            1 -> if (isDark) AppColors.current.surfaceElevated else AppColors.current.surface
            else -> if (isDark) {
                lerp(AppColors.current.surfaceElevated, AppColors.current.text, 0.065f)
            } else {
                AppColors.current.surfaceContainer
            }
        }
        // Screen padding is applied before the 300 dp width cap, so the cap limits the inner card.
        // The height cap comes from verticalPadding. Clip runs before background so the colour is
        // confined to the rounded shape.
        val mod = (
            Modifier
                .padding(horizontal = Dimensions.screenPadding)
                .widthIn(max = 300.dp)
                .heightIn(max = verticalPadding)
        ).then(
            DialogDefaults.surfaceEffect,
        )
            .clip(shape)
            .background(containerColor)
        Column(modifier = mod) {
            // With weight 1 and fill false, this body shrinks and scrolls once the card hits its
            // height cap, which keeps the buttons visible; when content is short it takes no extra
            // space.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimensions.paddingLarge)
                    .padding(top = Dimensions.paddingLarge, bottom = Dimensions.paddingMedium),
                verticalArrangement = Arrangement.spacedBy(Dimensions.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The heading semantics let accessibility services treat the title as the dialog's
                // heading.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth().semantics { heading() },
                    color = AppColors.current.text,
                    textAlign = TextAlign.Center,
                    style = ScaledTextStyles.current.titleStyle,
                )
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.current.textSecondary,
                        textAlign = TextAlign.Center,
                        style = ScaledTextStyles.current.bodyStyle,
                    )
                }
                // Extra content gets its own column with wider spacing and a small top gap,
                // separating it from the title and subtitle.
                if (extraContent != null) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(top = Dimensions.paddingSmall),
                        verticalArrangement = Arrangement.spacedBy(Dimensions.paddingMedium),
                    ) {
                        extraContent.invoke(this)
                    }
                }
            }
            DialogDivider()
            // With no dismiss label, only a full-width confirm button is shown.
            if (dismissLabel == null) {
                DialogButton(confirmLabel, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
            } else if (stacked) {
                DialogButton(confirmLabel, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
                DialogDivider()
                DialogButton(dismissLabel, onDismiss, false, AppColors.current.accent, Modifier.fillMaxWidth())
            } else {
                // Side-by-side buttons separated by a vertical divider.
                Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                    DialogButton(
                        dismissLabel,
                        onDismiss,
                        false,
                        AppColors.current.accent,
                        Modifier.weight(1f).fillMaxHeight(),
                    )
                    // This Spacer is the vertical divider. The Row's IntrinsicSize.Min height
                    // makes fillMaxHeight match the taller button, so the divider and both buttons
                    // share one height.
                    Spacer(
                        modifier = Modifier.width(DividerThickness)
                            .fillMaxHeight()
                            .background(AppColors.current.divider)
                    )
                    DialogButton(
                        confirmLabel,
                        onConfirm,
                        true,
                        confirmColor,
                        Modifier.weight(1f).fillMaxHeight(),
                    )
                }
            }
        }
    }
}
