/*
 * Builds the app's shared Compose controls, drawing every colour, size and text style from
 * dsTheme(), dsType() and the space* helpers so they follow the active theme and brand. Where a
 * control calls clickable or toggleable directly, it turns the ripple indication off and adds
 * pressScale, so a slight shrink is the press feedback. Other controls click through pressable,
 * which hands off to ActionMenus.overflowMenuButton, or through dsClickable. Small controls are
 * wrapped in TouchTargetLayout to keep a full touch target. Several controls check
 * currentFontScale() and allow a second text line above 1.3. Larger controls reuse smaller ones:
 * DsTextAction inside dialogs and text buttons, DsIconButton in the snackbar and top bar, DsSwitch
 * in switch rows.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import app.ui.AppComponents.withSurface as dsClickable

/**
 * Shared by DsDivider's height and by Dividers.thickness, so both always report the same value.
 */
val DividerThickness = 0.5.dp

/** Dividers of the clarity components. */
object Dividers {
    /**
     * A getter rather than a stored copy, so it reads DividerThickness on each access.
     */
    val thickness: Dp get() = DividerThickness
}

/**
 * Renders a tappable text label with no ripple; pressScale supplies the press feedback. The box is
 * at least MinTouchSize tall, so a short label still has a full-height hit area. bold picks
 * SemiBold, and otherwise the weight comes from the label style.
 */
@Composable
@JvmName("DsTextAction")
fun DsTextAction(
    text: String,
    onClick: () -> Unit,
    bold: Boolean,
    color: Color,
    modifier: Modifier
) {
    // One source is shared by clickable and pressScale, so the press that clickable reports is the
    // one that drives the shrink.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .heightIn(min = MinTouchSize)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
            .pressScale(interactionSource, true)
            .padding(horizontal = spaceMd(), vertical = spaceSm()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            fontWeight = if (bold) FontWeight.SemiBold else null,
            textAlign = TextAlign.Center,
            style = dsType().label
        )
    }
}

@Composable
fun DsButtonContent(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    style: ButtonStyle,
    emoji: String?,
    enabled: Boolean,
    contentDescription: String?,
    icon: ImageVector?
) {
    val interactionSource = remember { MutableInteractionSource() }
    val view = LocalView.current
    val shape = buttonShape()
    // Maps each style to a (container, content) colour pair. Primary uses the brand's onAccentArgb
    // when it is set and falls back to the theme's onAccent. Tonal and Danger use a 14% alpha tint
    // of their colour behind full-strength text.
    val colors = when (style) {
        ButtonStyle.Primary -> dsTheme().accent to
            (dsTheme().brand.onAccentArgb?.let { Color(it) } ?: dsTheme().onAccent)
        ButtonStyle.Tonal -> dsTheme().accent.copy(alpha = 0.14f) to dsTheme().accent
        ButtonStyle.Ghost -> Color.Transparent to dsTheme().accent
        ButtonStyle.Danger -> dsTheme().danger.copy(alpha = 0.14f) to dsTheme().danger
    }
    var containerColor = colors.first
    // A disabled button ignores the pair's container colour: Ghost stays transparent and every
    // other style turns surfaceMuted. Its content colour becomes textMuted.
    if (!enabled) {
        containerColor = if (style == ButtonStyle.Ghost) Color.Transparent else dsTheme().surfaceMuted
    }
    val contentColor = if (!enabled) dsTheme().textMuted else colors.second
    // Only primary buttons give haptic feedback on click.
    var click = onClick
    if (style == ButtonStyle.Primary) {
        // Wraps the caller's callback so the VIRTUAL_KEY haptic fires before onClick runs.
        click = {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            onClick()
        }
    }
    // Above a font scale of 1.3 the label may wrap onto two lines; at 1.3 or below it stays on one
    // line and ends with an ellipsis. For example, scale 1.5 gives maxLines 2 with softWrap on.
    val maxLines = if (currentFontScale() > 1.3f) 2 else 1
    // Modifier order matters. TouchTargetLayout is outermost, so the measured size is at least the
    // touch target. The minimum height is 44 dp for Primary and 40 dp for the other styles. The
    // background comes after pressable and uses RectangleShape, with the rounded shape passed to
    // pressable.
    var buttonModifier = modifier
        .layout(TouchTargetLayout())
        .heightIn(min = if (style == ButtonStyle.Primary) 44.dp else 40.dp)
        .pressable(interactionSource, click, enabled, shape, Role.Button, null, 0.98f, null, null)
        .background(containerColor, RectangleShape)
    // The description is added only when one is given, so by default the label text is what gets
    // announced.
    if (contentDescription != null) {
        buttonModifier = buttonModifier.semantics { this.contentDescription = contentDescription }
    }
    Row(
        modifier = buttonModifier.padding(
            horizontal = if (style == ButtonStyle.Ghost) spaceLg() else spaceXl(),
            vertical = spaceSm()
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An icon takes precedence: when both icon and emoji are passed, the emoji is not shown.
        if (icon != null) {
            DsIcon(
                icon,
                null,
                modifier = Modifier.padding(end = spaceSm()),
                tint = contentColor,
                size = IconSize
            )
        } else if (emoji != null) {
            Text(
                text = emoji,
                modifier = Modifier.padding(end = spaceSm()),
                style = dsTheme().type.emojiSmall
            )
        }
        Text(
            text = text,
            color = contentColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = maxLines > 1,
            maxLines = maxLines,
            style = dsTheme().type.label
        )
    }
}

/**
 * Renders a selectable chip whose container colour animates between accent and surfaceMuted as
 * selected changes. When LocalChipFillWidth is true, the chip fills its width and centres its
 * content; otherwise it wraps its content. Every click plays a KEYBOARD_TAP haptic before onClick.
 */
@Composable
@JvmName("DsFilterChip")
fun DsFilterChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    emoji: String?,
    dotColor: Color?,
    enabled: Boolean,
    contentDescription: String?
) {
    val view = LocalView.current
    val fillWidth = LocalChipFillWidth.current
    val containerColor = animateColorAsState(
        targetValue = if (selected) dsTheme().accent else dsTheme().surfaceMuted,
        animationSpec = motionEnter(),
        label = "ds-cl-chip"
    )
    // Order decides the result: a disabled chip is textMuted even when selected. A selected chip
    // uses the brand's onAccentArgb if present, otherwise onAccent.
    val contentColor = when {
        !enabled -> dsTheme().textMuted
        selected -> dsTheme().brand.onAccentArgb?.let { Color(it) } ?: dsTheme().onAccent
        else -> dsTheme().text
    }
    val maxLines = if (currentFontScale() > 1.3f) 2 else 1
    // TouchTargetLayout on the outer box keeps the hit area at MinTouchSize while the visible chip
    // is only 32 dp tall.
    Box(
        modifier = modifier.layout(TouchTargetLayout()),
        contentAlignment = Alignment.Center
    ) {
        var chipModifier = Modifier.heightIn(min = 32.dp)
        if (fillWidth) {
            chipModifier = chipModifier.fillMaxWidth()
        }
        val click = {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            onClick()
        }
        // Announced with the RadioButton role and the selected state. The optional
        // contentDescription is added alongside the label rather than in place of it.
        Row(
            modifier = chipModifier
                .dsClickable(onClick = click, enabled = enabled, shape = buttonShape(), role = Role.RadioButton)
                .background(containerColor.value, RectangleShape)
                .semantics {
                    this.selected = selected
                    if (contentDescription != null) {
                        this.contentDescription = contentDescription
                    }
                }
                .padding(horizontal = spaceMd(), vertical = 6.dp),
            horizontalArrangement = if (fillWidth) {
                Arrangement.spacedBy(spaceXs(), Alignment.CenterHorizontally)
            } else {
                Arrangement.spacedBy(spaceXs())
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (dotColor != null) {
                Box(Modifier.size(DotSize).background(dotColor, CircleShape))
            }
            if (emoji != null) {
                Text(text = emoji, style = dsTheme().type.emoji)
            }
            // A check mark appears only when selected and no emoji or dot already marks the chip.
            // It is drawn spaceXs smaller than IconSize.
            if (selected && emoji == null && dotColor == null) {
                DsIcon(DsIcons.Check, null, tint = contentColor, size = IconSize - spaceXs())
            }
            Text(
                text = label,
                color = contentColor,
                fontWeight = if (selected) FontWeight.SemiBold else null,
                overflow = TextOverflow.Ellipsis,
                softWrap = maxLines > 1,
                maxLines = maxLines,
                style = dsType().body
            )
        }
    }
}

/**
 * Shows a modal dialog with a full-screen scrim, a card holding the title, optional message and
 * caller content, and then the actions. usePlatformDefaultWidth = false lets the scrim box fill
 * the window, and its padding sets the card's margins.
 */
@Composable
fun DsConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String?,
    message: String?,
    destructive: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    val fontScale = currentFontScale()
    // Buttons are stacked when they would not fit side by side.
    val stackButtons = dismissText != null &&
        (fontScale > 1.3f || maxOf(confirmText.length, dismissText.length) > 14)
    // Caps the card at 80% of the screen height; for example, 800 dp gives at most 640 dp.
    val maxHeight = LocalConfiguration.current.screenHeightDp * 0.8f
    val scrimArgb = dsTheme().brand.scrimArgb
    // Only the alpha of the brand's scrimArgb is used, because the scrim is always drawn in black.
    // Without that value, the alpha is 0.6 in dark themes and 0.4 in light ones.
    val scrimAlpha = if (scrimArgb != null) Color(scrimArgb).alpha else if (dsTheme().isDark) 0.6f else 0.4f
    val confirmColor = if (destructive) dsTheme().danger else dsTheme().accent
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = scrimAlpha))
                .padding(spaceXl()),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxHeight.dp)
                    .background(dsTheme().surface, cardShape())
                    .padding(spaceXl()),
                verticalArrangement = Arrangement.spacedBy(spaceSm())
            ) {
                Text(text = title, color = dsTheme().text, style = dsType().heading)
                if (message != null) {
                    Text(text = message, color = dsTheme().textMuted, style = dsType().body)
                }
                content()
                // Stacked, the confirm action comes first and full-width. Side by side, dismiss
                // comes first and confirm sits at the end of the row.
                if (stackButtons) {
                    Column(Modifier.fillMaxWidth()) {
                        DsTextAction(confirmText, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
                        if (dismissText != null) {
                            DsTextAction(dismissText, onDismiss, false, dsTheme().textMuted, Modifier.fillMaxWidth())
                        }
                    }
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        if (dismissText != null) {
                            DsTextAction(dismissText, onDismiss, false, dsTheme().textMuted, Modifier)
                        }
                        DsTextAction(confirmText, onConfirm, true, confirmColor, Modifier)
                    }
                }
            }
        }
    }
}

/**
 * Renders a centred placeholder for empty content that fades in once when it first enters the
 * composition.
 */
@Composable
fun DsEmptyState(
    emoji: String,
    title: String,
    modifier: Modifier,
    message: String?,
    actionLabel: String?,
    onAction: (() -> Unit)?,
    icon: (@Composable () -> Unit)?
) {
    // Starts hidden and is flipped only after the first composition, so the alpha animation runs
    // from 0 to 1. Because the effect is keyed on Unit, later recompositions do not replay it.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        visible = true
    }
    val contentAlpha = animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = motionEnter(),
        label = "ds-cl-empty"
    )
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(spaceXl())
            .graphicsLayer { alpha = contentAlpha.value },
        verticalArrangement = Arrangement.spacedBy(spaceSm()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A custom icon replaces the emoji circle entirely. The emoji circle clears its semantics
        // so the emoji itself is never read aloud.
        if (icon != null) {
            icon()
        } else {
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(dsTheme().surfaceMuted, CircleShape)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center
            ) {
                Text(text = emoji, style = dsType().emoji)
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = spaceSm()),
            color = dsTheme().text,
            textAlign = TextAlign.Center,
            style = dsType().heading
        )
        if (message != null) {
            Text(
                text = message,
                modifier = Modifier.widthIn(max = 280.dp),
                color = dsTheme().textMuted,
                textAlign = TextAlign.Center,
                style = dsType().body
            )
        }
        // The action button needs both a label and a callback; with only one of them, nothing is
        // shown.
        if (actionLabel != null && onAction != null) {
            DsButton(actionLabel, onAction, Modifier.padding(top = spaceSm()), ButtonStyle.Tonal)
        }
    }
}

/**
 * Draws a full-width line of DividerThickness in the theme's divider colour.
 */
@Composable
fun DsDivider(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxWidth()
            .height(DividerThickness)
            .background(dsTheme().divider, RectangleShape)
    )
}

/**
 * Renders a list row that merges into one accessibility node through ListRowElement. It is
 * clickable and press-scaled only when onClick is given. Rows with a subtitle use the taller
 * two-line minimum height.
 */
@Composable
fun DsListItem(
    title: String,
    modifier: Modifier,
    subtitle: String?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    showChevron: Boolean
) {
    val interactionSource = remember { MutableInteractionSource() }
    var rowModifier = modifier.fillMaxWidth().then(ListRowElement())
    if (onClick != null) {
        rowModifier = rowModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .pressScale(interactionSource, enabled)
    }
    Row(
        modifier = rowModifier
            .heightIn(min = if (subtitle != null) ListItemHeightTwoLine else ListItemHeight)
            .padding(horizontal = spaceSm(), vertical = spaceSm()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leading != null) {
            Box(Modifier.padding(end = spaceMd())) {
                leading()
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // A disabled row greys only the title; the subtitle is already textMuted.
            Text(
                text = title,
                color = if (enabled) dsTheme().text else dsTheme().textMuted,
                style = dsType().label
            )
            if (subtitle != null) {
                Text(text = subtitle, color = dsTheme().textMuted, style = dsType().body)
            }
        }
        // A trailing slot wins over the chevron. The chevron needs showChevron and a non-null
        // onClick, so a row that cannot be clicked never shows one. The chevron is drawn with the
        // caret icon when the brand's iconSet is "phosphor".
        if (trailing != null) {
            Box(Modifier.padding(start = spaceMd())) {
                trailing()
            }
        } else if (showChevron && onClick != null) {
            DsIcon(
                if (dsTheme().brand.iconSet == "phosphor") PhosphorIcons.CaretRight else DsIcons.ChevronRight,
                null,
                modifier = Modifier.padding(start = spaceMd()),
                tint = dsTheme().textMuted,
                size = spaceMd() + SpaceHair
            )
        }
    }
}

/**
 * Renders a search field with a clear button and a Cancel action. The caller owns query: every
 * edit, clear or cancel goes back through onQueryChange. The search IME key passes the current
 * query to onSearch.
 */
@Composable
fun DsSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String?,
    onSearch: (String) -> Unit,
    enabled: Boolean
) {
    // Updated by onFocusChanged on the text field; it drives whether the Cancel action is visible.
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val fieldHeight = 40.dp
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = fieldHeight)
                .background(dsTheme().surfaceMuted, buttonShape())
                .padding(start = spaceMd()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DsIcon(DsIcons.Search, null, tint = dsTheme().textMuted, size = IconSize)
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = spaceSm(), vertical = spaceSm())
                    .onFocusChanged { focused = it.isFocused },
                enabled = enabled,
                textStyle = dsType().label.copy(color = dsTheme().text),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
                singleLine = true,
                cursorBrush = SolidColor(dsTheme().accent),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn only while the query is empty. innerTextField
                        // comes after it, so the cursor and text draw over the placeholder.
                        if (query.isEmpty() && placeholder != null) {
                            Text(
                                text = placeholder,
                                color = dsTheme().textMuted,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = dsType().label
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // The clear button appears only for a non-empty query in an enabled field. It is a
            // fieldHeight square, so it matches the field's minimum height. Clearing sets the
            // query to an empty string but leaves focus in the field.
            if (query.isNotEmpty() && enabled) {
                Box(
                    modifier = Modifier
                        .size(fieldHeight)
                        .dsClickable(onClick = { onQueryChange("") }, shape = buttonShape(), role = Role.Button)
                        .semantics { contentDescription = "Clear search" },
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(IconSize - SpaceHair)
                            .background(dsTheme().textMuted.copy(alpha = 0.55f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        DsIcon(PhosphorIcons.X, null, tint = dsTheme().surfaceMuted, size = spaceMd())
                    }
                }
            }
        }
        // Cancel is visible only while the field is focused. It clears the query and then drops
        // focus, which flips focused to false and hides the button again.
        AnimatedVisibility(
            visible = focused,
            enter = fadeIn(motionStandard()) + expandVertically(motionEnter()),
            exit = fadeOut(motionStandard()) + shrinkVertically(motionExit())
        ) {
            DsTextButton(
                "Cancel",
                {
                    onQueryChange("")
                    focusManager.clearFocus()
                },
                compact = true
            )
        }
    }
}

/**
 * Renders a titled section whose content can be collapsed. Its header is marked as a heading, and
 * a chevron rotates from 0 to 90 degrees as the section expands.
 */
@Composable
fun DsSection(
    title: String,
    modifier: Modifier,
    subtitle: String?,
    collapsible: Boolean,
    initiallyExpanded: Boolean,
    content: @Composable () -> Unit
) {
    // The saved key includes the title, so the expanded state survives configuration changes for
    // each titled section. A non-collapsible section starts expanded, and since its header has no
    // click, it stays expanded.
    var expanded by rememberSaveable("dsSection/$title") {
        mutableStateOf(initiallyExpanded || !collapsible)
    }
    val rotation = animateFloatAsState(
        targetValue = if (expanded) 90f else 0f,
        animationSpec = motionStandard(),
        label = "ds-cl-chev"
    )
    Column(modifier = modifier.fillMaxWidth()) {
        var headerModifier = Modifier.fillMaxWidth().padding(top = spaceLg())
        // Only a collapsible header is clickable; it gets the MinTouchSize height for its touch
        // target.
        if (collapsible) {
            headerModifier = headerModifier
                .dsClickable(onClick = { expanded = !expanded }, role = Role.Button)
                .heightIn(min = MinTouchSize)
        }
        Row(
            modifier = headerModifier.semantics { heading() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(vertical = spaceXs()),
                color = dsTheme().textMuted,
                style = dsType().overline
            )
            if (collapsible) {
                DsIcon(
                    if (dsTheme().brand.iconSet == "phosphor") PhosphorIcons.CaretRight else DsIcons.ChevronRight,
                    null,
                    modifier = Modifier
                        .graphicsLayer { rotationZ = rotation.value }
                        .padding(horizontal = spaceSm()),
                    tint = dsTheme().textMuted,
                    size = spaceMd() + SpaceHair
                )
            }
        }
        // The subtitle sits inside the animated block, so it hides together with the content when
        // the section collapses.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn(motionStandard()) + expandVertically(motionEnter()),
            exit = fadeOut(motionStandard()) + shrinkVertically(motionExit())
        ) {
            Column {
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(bottom = spaceSm()),
                        color = dsTheme().textMuted,
                        style = dsType().body
                    )
                }
                content()
            }
        }
    }
}

/**
 * Draws placeholder bars while content loads. The bars are hidden from accessibility, and their
 * alpha pulses unless reduced motion is on.
 */
@Composable
@JvmName("DsSkeleton")
fun DsSkeleton(
    modifier: Modifier,
    lines: Int,
    lineHeight: Dp,
    lineFractions: List<Float>?
) {
    // No shimmer when reduced motion is requested.
    val shimmer = if (reducedMotion()) {
        null
    } else {
        // Alpha moves from 1 to 0.6 over 1200 ms and back again, repeating for as long as the
        // skeleton is shown.
        rememberInfiniteTransition(label = "ds-cl-shimmer").animateFloat(
            initialValue = 1f,
            targetValue = 0.6f,
            animationSpec = infiniteRepeatable(tween(1200, easing = DsEasing), RepeatMode.Reverse),
            label = "a"
        )
    }
    // Each bar is lineHeight tall and uses the theme's small shape. lines of 0 or less draws no
    // bars.
    val color = dsTheme().surfaceMuted
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clearAndSetSemantics { }
            .graphicsLayer { alpha = shimmer?.value ?: 1f },
        verticalArrangement = Arrangement.spacedBy(spaceSm())
    ) {
        for (index in 0 until lines) {
            // An explicit fraction from lineFractions wins. Without one, the last of several lines
            // is 60% wide and the others are full width. For example, lines = 3 with no list gives
            // 1, 1 and 0.6, while lines = 1 gives 1. A list shorter than lines falls back to these
            // defaults for the missing entries.
            val fraction = lineFractions?.getOrNull(index)
                ?: if (index == lines - 1 && lines > 1) 0.6f else 1f
            Box(
                Modifier
                    .fillMaxWidth(fraction)
                    .height(lineHeight)
                    .background(color, dsTheme().shapes.small)
            )
        }
    }
}

/**
 * Renders a Material3 snackbar in the theme's style. The action button calls performAction, and
 * the optional dismiss button calls dismiss; both resolve the SnackbarData.
 */
@Composable
fun DsSnackbar(data: SnackbarData) {
    val actionLabel = data.visuals.actionLabel
    val base = Modifier.padding(spaceLg()).widthIn(max = 480.dp)
    val shape = buttonShape()
    // Dark themes frame the snackbar with a thin divider-coloured border. Light themes use an
    // unclipped shadow instead, and the later clip then trims the background to the shape.
    val framed = if (dsTheme().isDark) {
        base.border(BorderWidth.thin, dsTheme().divider, shape)
    } else {
        base.shadow(
            elevation = 8.dp,
            shape = shape,
            clip = false,
            ambientColor = Color.Black.copy(alpha = 0.1f),
            spotColor = Color.Black.copy(alpha = 0.14f)
        )
    }
    val clipped = framed.clip(buttonShape())
    val dark = dsTheme().isDark
    // surfaceLevel(1) picks the background. Level 0 is surface. Level 1 is surfaceMuted in dark
    // themes and surface in light ones. Anything else is surfaceMuted blended 6.5% toward the text
    // colour in dark themes, and onAccent in light ones.
    val background = when (surfaceLevel(1)) {
        0 -> dsTheme().surface
        1 -> if (dark) dsTheme().surfaceMuted else dsTheme().surface
        else -> if (dark) lerp(dsTheme().surfaceMuted, dsTheme().text, 0.065f) else dsTheme().onAccent
    }
    val visuals = data.visuals
    // The end padding shrinks to spaceXs when an action or dismiss button ends the row, since
    // those bring their own padded hit area.
    val endPadding = if (actionLabel == null && !visuals.withDismissAction) spaceLg() else spaceXs()
    Row(
        modifier = clipped
            .background(background, RectangleShape)
            .heightIn(min = MinTouchSize)
            .padding(start = spaceLg(), top = spaceXs(), end = endPadding, bottom = spaceXs()),
        horizontalArrangement = Arrangement.spacedBy(spaceSm()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, fill = false) lets a long message take the free space and wrap, while a short
        // one keeps the snackbar narrow.
        Text(
            text = visuals.message,
            modifier = Modifier.weight(1f, fill = false),
            color = dsTheme().text,
            style = dsType().body
        )
        if (actionLabel != null) {
            DsTextButton(actionLabel, { data.performAction() }, compact = true)
        }
        if (visuals.withDismissAction) {
            DsIconButton(
                onClick = { data.dismiss() },
                contentDescription = "Dismiss",
                tint = dsTheme().textMuted,
                icon = DsIcons.Close
            )
        }
    }
}

/**
 * Renders a settings row where a tap anywhere toggles the switch, with a CLOCK_TICK haptic before
 * onCheckedChange.
 */
@Composable
fun DsSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier,
    subtitle: String?,
    enabled: Boolean
) {
    val view = LocalView.current
    val interactionSource = remember { MutableInteractionSource() }
    // clip(cardShape()) comes before toggleable, so the press shape follows the card.
    // ListRowElement merges the title and switch so they are announced as one Switch-role node.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(ListRowElement())
            .clip(cardShape())
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = { value ->
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                    onCheckedChange(value)
                }
            )
            .pressScale(interactionSource, enabled)
            .heightIn(min = if (subtitle != null) ListItemHeightTwoLine else ListItemHeight)
            .padding(horizontal = spaceSm(), vertical = spaceSm()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f).padding(end = spaceMd()),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                color = if (enabled) dsTheme().text else dsTheme().textMuted,
                style = dsType().label
            )
            if (subtitle != null) {
                Text(text = subtitle, color = dsTheme().textMuted, style = dsType().body)
            }
        }
        // The switch gets a null callback, so it only shows the state, and every toggle goes
        // through the row's toggleable.
        DsSwitch(checked, null, enabled)
    }
}

/**
 * Renders the top app bar. The optional back button leads, the title takes the remaining width,
 * and actions follow at the end.
 */
@Composable
fun DsTopBar(
    title: String,
    modifier: Modifier,
    onBack: (() -> Unit)?,
    actions: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = TopBarHeight)
            .padding(horizontal = spaceXs()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (onBack != null) {
            DsIconButton(
                onClick = onBack,
                contentDescription = "Back",
                tint = dsTheme().accent,
                icon = DsIcons.Back
            )
        }
        // Without a back button the title uses the larger title style and wider start padding.
        val titleStyle = if (onBack == null) dsType().title else dsType().titleSmall
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = if (onBack != null) spaceSm() else spaceMd(),
                    vertical = spaceSm()
                )
                .semantics { heading() },
            style = titleStyle
        )
        actions()
    }
}

/** [DsButtonContent] with its defaults: a primary button with a plain label. */
@Composable
fun DsButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    emoji: String? = null,
    enabled: Boolean = true,
    contentDescription: String? = null,
    icon: ImageVector? = null
) {
    // Forwards every argument to DsButtonContent in the same order, so changes to that function's
    // parameters must be mirrored here.
    DsButtonContent(text, onClick, modifier, style, emoji, enabled, contentDescription, icon)
}

/** An icon of the given size and tint. */
@Composable
fun DsIcon(
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = dsTheme().text,
    size: Dp = IconSize
) {
    // size is applied after the caller's modifier, so it wins over any earlier size in that chain.
    Icon(icon, contentDescription = contentDescription, modifier = modifier.size(size), tint = tint)
}

/** An icon button with a touch-target-sized, press-scaled hit area. */
@Composable
fun DsIconButton(
    onClick: () -> Unit,
    contentDescription: String?,
    tint: Color,
    icon: ImageVector
) {
    // The box is MinTouchSize square, so the hit area stays full even for a smaller icon.
    // contentDescription is passed both as the click label and to the icon.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(MinTouchSize)
            .pressable(interactionSource, onClick, true, CircleShape, Role.Button, contentDescription, 0.98f, null, null),
        contentAlignment = Alignment.Center
    ) {
        DsIcon(icon, contentDescription, tint = tint, size = IconSize)
    }
}

/** A text action in the accent colour; a compact one is not bold. */
@Composable
fun DsTextButton(text: String, onClick: () -> Unit, compact: Boolean = false) {
    // Passes !compact as the bold flag, so a compact button uses the label style's own weight.
    DsTextAction(text, onClick, !compact, dsTheme().accent, Modifier)
}

/** A switch in the theme's colours; without [onCheckedChange] it only shows the state. */
@Composable
fun DsSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean) {
    // Checked uses onAccent on accent; unchecked uses textMuted on surfaceMuted with a
    // divider-coloured border. Passing a null callback leaves the toggling to an enclosing row.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = dsTheme().onAccent,
            checkedTrackColor = dsTheme().accent,
            uncheckedThumbColor = dsTheme().textMuted,
            uncheckedTrackColor = dsTheme().surfaceMuted,
            uncheckedBorderColor = dsTheme().divider
        )
    )
}

/** Clickable with a press scale: [ActionMenus.overflowMenuButton] on this modifier. */
@Composable
fun Modifier.pressable(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    enabled: Boolean,
    shape: Shape,
    role: Role?,
    onClickLabel: String?,
    pressedScale: Float,
    onLongClick: (() -> Unit)?,
    longClickLabel: String?
): Modifier = ActionMenus.overflowMenuButton(
    this, interactionSource, onClick, enabled, shape, role, onClickLabel, pressedScale, onLongClick, longClickLabel
)

/** [pressable] with its own interaction source, as a button. */
@Composable
fun Modifier.pressable(
    onClick: () -> Unit,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    pressedScale: Float = 0.98f
): Modifier = pressable(remember { MutableInteractionSource() }, onClick, enabled, shape, Role.Button, null, pressedScale, null, null)

/** Shrinks the element slightly while [interactionSource] is pressed. */
fun Modifier.pressScale(interactionSource: MutableInteractionSource, enabled: Boolean): Modifier =
    this.then(PressOverlay(interactionSource, enabled, 0.98f))

/**
 * Lays the element out at least [MinTouchSize] square (within the constraints), with the content
 * centred, so small controls keep a full touch target.
 */
class TouchTargetLayout : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    // Measures the content with the incoming constraints, then grows each side to MinTouchSize in
    // pixels, capped by that side's maximum, and centres the content. For example, content of
    // 30×20 px with a 48 px minimum and room to spare gives a 48×48 layout with the content placed
    // at (9, 14). If maxHeight were 40, the height would be 40.
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val min = with(scope) { MinTouchSize.roundToPx() }
        val width = maxOf(placeable.width, min.coerceAtMost(constraints.maxWidth))
        val height = maxOf(placeable.height, min.coerceAtMost(constraints.maxHeight))
        return scope.layout(width, height) {
            placeable.place((width - placeable.width) / 2, (height - placeable.height) / 2)
        }
    }
}

/** A list row: its title, subtitle and trailing parts are read as one accessibility node. */
fun ListRowElement(): Modifier = Modifier.semantics(mergeDescendants = true) {}
