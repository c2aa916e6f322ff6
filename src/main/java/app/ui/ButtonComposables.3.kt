package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object ButtonComposables {

    /**
     * Selectable chip with animated background and edge colours.
     *
     * - Selected: accent-tinted background and edge, a leading mark and a heavier label
     * - Unselected: muted surface background and outline edge
     * - Delegates to [DesignComponents.Chip] when the feature flag is on
     *
     * @param label    Chip text.
     * @param selected Whether this chip is the active selection.
     */
    @Composable
    fun Chip(
        label: String,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        data: String? = null,
        colors: Color? = null,
        enabled: Boolean = true,
        shape: String? = null
    ) {
        // When the flag is on, every argument is forwarded in the same order. The return keeps the
        // local chip from also being emitted.
        if ((AppComponents.isFeatureEnabled())) {
            DesignComponents.Chip(label, selected, onClick, modifier, data, colors, enabled, shape)
            return
        }
        val view = LocalView.current
        val backgroundColor = if (selected) {
            AppColors.current().accent.copy(alpha = 0.24f)
        } else {
            AppColors.current().surface.copy(alpha = 0.5f)
        }
        // The background and edge share the same 120 ms tween, so they change colour together when
        // selection flips.
        val chipBackground = animateColorAsState(backgroundColor, Motion.tween(120), "dsChipBg")
        val chipEdge = animateColorAsState(
            if (selected) AppColors.current().accent else AppColors.current().outline,
            Motion.tween(120),
            "dsChipEdge",
        )
        Box(
            modifier =
                modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Reports the child's measured size unchanged and places it at the origin.
                        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                    }
                    .minimumInteractiveComponentSize(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier =
                    withSurface(
                        Modifier
                            .heightIn(min = DesignTokens.Sizes.chipHeight)
                            .drawBehind {
                                // Half the height as the radius gives a pill shape. For example, a
                                // 32 px tall chip gets a 16 px radius. The fill is drawn before
                                // the stroke so the 1 dp edge stays on top.
                                val corner = CornerRadius(size.height / 2f)
                                drawRoundRect(color = chipBackground.value, cornerRadius = corner)
                                drawRoundRect(
                                    color = chipEdge.value,
                                    cornerRadius = corner,
                                    style = Stroke(width = 1.dp.toPx()),
                                )
                            },
                        {
                            // Haptic feedback fires before onClick, so it comes ahead of any state
                            // change the handler triggers. It also fires on every click, even when
                            // the selection does not change.
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            onClick()
                        },
                        enabled,
                        AppShapes.chip,
                    )
                        .semantics {
                            this.selected = selected
                            // A custom state description is set only when shape is given;
                            // otherwise only the selected flag is exposed.
                            if (shape != null) stateDescription = shape
                        }
                        .padding(horizontal = DesignTokens.Spacing.medium, vertical = DesignTokens.Spacing.small),
                horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.tiny),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (selected) {
                    // The mark is one tiny-spacing step smaller than a standard icon. It only
                    // appears when selected, so a selected chip is wider.
                    renderIconBadge(
                        IconLazy.selectedMark,
                        Modifier,
                        AppColors.current().accent,
                        DesignTokens.Sizes.icon - DesignTokens.Spacing.tiny,
                    )
                }
                // With a single line and no wrapping, long labels are cut off instead of growing
                // the chip past its minimum height.
                Text(
                    text = label,
                    color = AppColors.current().onSurface,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    softWrap = false,
                    maxLines = 1,
                    style = AppColors.current().typography.label,
                )
            }
        }
    }

    /**
     * Horizontally scrollable row whose children are spaced evenly and centred vertically.
     *
     * @param content Row content.
     */
    @Composable
    fun IconContainer(
        modifier: Modifier = Modifier,
        content: @Composable RowScope.() -> Unit
    ) {
        val scrollState = rememberScrollState()
        // The row is a traversal group, so accessibility visits its children together before
        // moving on.
        Row(
            modifier =
                modifier
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        // Content is drawn first so the DstIn rectangles can mask it. The
                        // offscreen layer set above confines that mask to this row; without it,
                        // DstIn would also erase whatever is drawn beneath the row.
                        drawContent()
                        // Fade the edges that still have content scrolled out of view.
                        val fade = 20.dp.toPx()
                        // A scroll value of 0 means the row is at its start, so the left fade only
                        // appears after scrolling. Reading the value here, in the draw phase,
                        // causes a redraw rather than a recomposition on each scroll step.
                        if (scrollState.value > 0) {
                            drawRect(
                                brush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), startX = 0f, endX = fade),
                                size = Size(fade, size.height),
                                blendMode = BlendMode.DstIn,
                            )
                        }
                        // When the content fits, maxValue is 0, so neither fade is drawn. At a
                        // density of 2, each fade covers 40 px (20 dp).
                        if (scrollState.value < scrollState.maxValue) {
                            drawRect(
                                brush = Brush.horizontalGradient(
                                    listOf(Color.Black, Color.Transparent),
                                    startX = size.width - fade,
                                    endX = size.width,
                                ),
                                topLeft = Offset(size.width - fade, 0f),
                                size = Size(fade, size.height),
                                blendMode = BlendMode.DstIn,
                            )
                        }
                    }
                    .horizontalScroll(scrollState)
                    .semantics { isTraversalGroup = true },
            horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }

    /**
     * Alert dialog with a title, an optional message, a confirm button and a dismiss button.
     *
     * @param title          Dialog title.
     * @param onDismiss      Called when the dialog is dismissed or the dismiss button is pressed.
     * @param confirmLabel   Label for the confirm button.
     * @param onConfirm      Click handler for the confirm button.
     * @param dismissLabel   Label for the dismiss button.
     * @param message        Optional body text.
     * @param confirmEnabled Gates the confirm button.
     */
    @Composable
    fun ConfirmDialogActions(
        title: String,
        onDismiss: () -> Unit,
        confirmLabel: String,
        onConfirm: () -> Unit,
        dismissLabel: String = "Cancel",
        message: String?,
        confirmEnabled: Boolean = true,
        content: (@Composable ColumnScope.() -> Unit)? = null,
    ) {
        // The same flag as Chip routes to the design-system dialog; the return prevents a second
        // dialog from being shown.
        if ((AppComponents.isFeatureEnabled())) {
            DesignComponents.ConfirmDialogActions(title, onDismiss, confirmLabel, onConfirm, dismissLabel, message, confirmEnabled, content)
            return
        }
        // A null message leaves the text slot null, so AlertDialog omits the body rather than
        // showing an empty one.
        val messageSlot: (@Composable () -> Unit)? = if (message == null) null else @Composable { Text(text = message) }
        // The dismiss button and an outside dismissal both call onDismiss. Only the confirm button
        // is gated by confirmEnabled.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onConfirm, enabled = confirmEnabled) {
                    Text(text = confirmLabel)
                }
            },
            modifier = Modifier.dialogSurface(),
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = dismissLabel)
                }
            },
            title = { Text(text = title) },
            text = messageSlot,
            shape = MaterialTheme.shapes.extraLarge,
            containerColor = AppColors.current().surface,
            titleContentColor = AppColors.current().onSurface,
            textContentColor = AppColors.current().textMuted,
            tonalElevation = 0.dp,
        )
    }

    /**
     * Centred header with a title, a subtitle and an optional muted caption.
     *
     * @param title    Primary line (required).
     * @param subtitle Secondary line.
     * @param caption  Optional tertiary muted text.
     */
    @Composable
    fun TitleWithSubtitle(
        title: String,
        subtitle: String,
        modifier: Modifier = Modifier,
        caption: String? = null,
        data: String? = null,
        onClick: (() -> Unit)? = null,
        contentItem: (@Composable () -> Unit)? = null,
    ) {
        if ((AppComponents.isFeatureEnabled())) {
            DesignComponents.TitleWithSubtitle(title, subtitle, modifier, caption, data, onClick, contentItem)
            return
        }
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .surfacePanel(DesignTokens.Spacing.medium)
                    .padding(DesignTokens.Spacing.large),
            verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                modifier = Modifier.clearAndSetSemantics { heading() },
                style = AppColors.current().typography.title,
            )
            Text(
                text = subtitle,
                textAlign = TextAlign.Center,
                style = AppColors.current().typography.body,
            )
            // The caption is left out entirely when null, so spacedBy adds no trailing gap for it.
            if (caption != null) {
                Text(
                    text = caption,
                    color = AppColors.current().textMuted,
                    textAlign = TextAlign.Center,
                    style = AppColors.current().typography.caption,
                )
            }
        }
    }
}
