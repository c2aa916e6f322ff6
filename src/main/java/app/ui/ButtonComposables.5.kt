package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

abstract class ButtonComposables {
    companion object {
        @Composable
        fun renderKeyValueList(items: List<Pair<String, String>>, modifier: Modifier = Modifier, compact: Boolean = false) {
            // The policy is rebuilt only when compact changes; new items or a new modifier reuse
            // the remembered one.
            val measurePolicy = remember(compact) { keyValueMeasurePolicy(compact) }
            Layout(
                content = {
                    items.forEach { (label, value) ->
                        Column {
                            Text(
                                label,
                                color = ThemeHolder.current().textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = ThemeHolder.current().typography.caption,
                            )
                            Text(
                                value,
                                color = ThemeHolder.current().textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = ThemeHolder.current().typography.title.merge(currentTextStyle()),
                            )
                        }
                    }
                },
                modifier = modifier.fillMaxWidth(),
                measurePolicy = measurePolicy,
            )
        }

        @Composable
        fun renderCheckableItem(
            onClick: () -> Unit,
            label: String,
            modifier: Modifier = Modifier,
            enabled: Boolean = true,
            color: Color = ThemeHolder.current().textPrimary,
            selected: Boolean = false,
            text: String? = null,
            content: (@Composable () -> Unit)? = null,
            icon: ImageVector?,
        ) {
            // When disabled, the given color is ignored and a dimmed secondary color is used for
            // icon and text alike.
            val tint = if (enabled) color else ThemeHolder.current().textSecondary.copy(alpha = 0.7f)
            Box(
                modifier = modifier.size(Spacing.toggleSize)
                    .then(
                        if (selected) Modifier.background(ThemeHolder.current().accent.copy(alpha = 0.22f), CircleShape)
                        else Modifier
                    )
                    .pressable(onClick, enabled, CircleShape)
                    .semantics(mergeDescendants = false) { contentDescription = label },
                contentAlignment = Alignment.Center,
            ) {
                // The outer box carries the label; the inner content is hidden from accessibility.
                Box(modifier = Modifier.clearAndSetSemantics { }) {
                    // Precedence is icon, then text, then content; if all three are null the
                    // toggle draws nothing but still takes the click and label.
                    if (icon != null) {
                        renderIconBadge(icon, color = tint)
                    } else {
                        if (text != null) {
                            Text(text, color = tint, style = ThemeHolder.current().typography.button)
                        } else {
                            content?.invoke()
                        }
                    }
                }
            }
        }

        @Composable
        fun renderLabeledField(
            label: String,
            modifier: Modifier = Modifier,
            value: String? = null,
            leading: (@Composable () -> Unit)? = null,
            trailing: (@Composable () -> Unit)? = null,
            onClick: (() -> Unit)? = null,
            enabled: Boolean = true,
            showChevron: Boolean = false,
        ) {
            // With the clarity theme on, rendering is fully delegated and the Row layout below is
            // never built.
            if (isClarityThemeEnabled()) {
                DesignComponents.DsListItem(
                    modifier = modifier,
                    headline = label,
                    support = value,
                    leading = leading,
                    trailing = trailing,
                    onClick = onClick,
                    enabled = enabled,
                    chevron = showChevron,
                )
                return
            }
            // The row is pressable only when onClick is given; without it, enabled has no effect
            // in this path.
            Row(
                modifier = (if (onClick != null) modifier.fillMaxWidth().pressable(onClick, enabled, pressedScale = 0.985f)
                else modifier.fillMaxWidth())
                    .heightIn(min = Spacing.rowMinHeight)
                    .padding(horizontal = Insets.content(), vertical = Insets.content()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight makes the text column take the leftover width, so the trailing slot or
                // chevron keeps its natural size.
                Column(modifier = Modifier.weight(1f)) {
                    Text(label, color = ThemeHolder.current().textPrimary, style = ThemeHolder.current().typography.title)
                    value?.let { Text(it, color = ThemeHolder.current().textSecondary, style = ThemeHolder.current().typography.subtitle) }
                }
                // A trailing slot replaces the chevron; here the chevron also needs onClick,
                // unlike the delegated path, which passes showChevron as is.
                if (trailing != null) {
                    Box(modifier = Modifier.padding(start = Insets.gap())) {
                        trailing()
                    }
                } else if (showChevron && onClick != null) {
                    renderIconBadge(
                        AppIcons.chevronRight(),
                        Modifier.padding(start = Insets.gap()),
                        color = ThemeHolder.current().textSecondary,
                    )
                }
            }
        }

        @Composable
        fun renderIconBadge(
            icon: ImageVector,
            modifier: Modifier = Modifier,
            color: Color = ThemeHolder.current().textPrimary,
            size: Dp = Spacing.iconSize,
        ) {
            // The icon is always decorative to accessibility; callers that need a description set
            // it on an enclosing node.
            Icon(icon, contentDescription = null, tint = color, modifier = modifier.size(size))
        }

    }
}
