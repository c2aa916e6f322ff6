package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppComponents {
    @Composable
    fun drawGrowingContainer(
        progress: Float,
        modifier: Modifier = Modifier,
        color: Color = ThemeHolder.palette().accent,
        thickness: Dp = Spacing.barThickness
    ) {
        // NaN must be caught here because coerceIn returns NaN unchanged. Other values are
        // clamped, so 1.4 becomes 1 and -0.2 becomes 0.
        val target = if (progress.isNaN()) 0f else progress.coerceIn(0f, 1f)
        val spec = AnimationSpecs.gentleSpringSpec()
        // Held at zero until the first effect runs, unless animations are off.
        var revealed by remember { mutableStateOf(AnimatorSettings.isAnimationsDisabled()) }
        // This runs once, after the first composition. Flipping revealed here makes the first
        // frame start at zero and then grow toward target. Later progress changes animate from the
        // current fraction instead.
        LaunchedEffect(Unit) { revealed = true }
        val revealFraction by animateFloatAsState(
            targetValue = if (revealed) target else 0f,
            animationSpec = spec,
            label = "dsGrow"
        )
        val clarity = ActionMenus.isClarityThemeEnabled()
        val track = if (clarity) {
            ThemeHolder.palette().surfaceMuted
        } else {
            ThemeHolder.palette().outline
        }
        // In the clarity theme the height is capped at 4dp. The semantics report target rather
        // than the animated fraction, so accessibility services get the final value at once.
        Spacer(
            modifier = modifier
                .fillMaxWidth()
                .height(if (clarity) minOf(thickness, 4.dp) else thickness)
                .clip(AppShapes.rounded())
                .drawBehind {
                    drawRect(track)
                    // The track is drawn first so the fill covers it. For example, a 300px-wide
                    // bar at fraction 0.25 fills 75px.
                    drawRect(color, size = size.copy(width = size.width * revealFraction))
                }
                .semantics { progressBarRangeInfo = ProgressBarRangeInfo(target, 0f..1f) }
        )
    }

    @Composable
    fun showSyncStatus(
        pendingCount: Int,
        isOnline: Boolean,
        modifier: Modifier = Modifier,
        visible: Boolean = false,
        onClick: (() -> Unit)? = null
    ) {
        val context = LocalView.current
        // This holds the last non-null message so the panel still has text while its exit
        // animation plays after the count drops to zero.
        val latestMessage = remember { mutableStateOf("") }
        val message = when {
            // A count of zero or below hides the panel.
            pendingCount <= 0 -> null
            isOnline -> "$pendingCount waiting to sync"
            else -> "Queued $pendingCount, will sync when online"
        }
        if (message != null) latestMessage.value = message
        val shouldShow = message != null
        AnimatedVisibility(
            visible = shouldShow,
            modifier = modifier,
            enter = fadeIn(AnimationSpecs.quickSpec()) + expandVertically(AnimationSpecs.durationSpec(200)),
            exit = fadeOut(AnimationSpecs.exitSpec()) + shrinkVertically(
                if (AnimatorSettings.isAnimationsDisabled()) snap()
                else tween(100, easing = AnimationSpecs.standardEasing)
            )
        ) {
            SyncNowPanel(isOnline, visible, onClick, context, latestMessage)
        }
    }

    @Composable
    fun showLabeledItem(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        label: String,
        onSearch: ((String) -> Unit)? = null,
        singleLine: Boolean = true
    ) {
        // The clarity theme replaces the whole field and returns early, so nothing below runs.
        if (ActionMenus.isClarityThemeEnabled()) {
            FieldCard(value, onValueChange, modifier, label, onSearch, singleLine)
            return
        }
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
        // This is keyed on value so the action sends the current text. Without the key, it would
        // keep the text from when it was first remembered.
        val searchAction = remember<KeyboardActionScope.() -> Unit>(value, onSearch) {
            { onSearch?.invoke(value) }
        }
        AppTextField(
            value, onValueChange, modifier, null, label, null, SearchFieldDefaults.leadingIcon, null, true, 0, 0,
            keyboardOptions, KeyboardActions(onSearch = searchAction), null, singleLine, false, false, null,
            false, false, false, AppShapes.rounded()
        )
    }

    @Composable
    fun showExpandableSection(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        collapsible: Boolean = false,
        initiallyExpanded: Boolean = true,
        content: @Composable () -> Unit
    ) {
        // The clarity theme replaces the whole section and returns early, so nothing below runs.
        if (ActionMenus.isClarityThemeEnabled()) {
            ClarityExpandableSection(title, modifier, subtitle, collapsible, initiallyExpanded, content)
            return
        }
        // Expanded state is saved per section title.
        var expanded by rememberSaveable("dsSection/$title") {
            // A non-collapsible section always starts expanded, whatever initiallyExpanded says.
            // Nothing can toggle it later, so its content stays visible.
            mutableStateOf(!collapsible || initiallyExpanded)
        }
        // The chevron turns 90 degrees to point down while the section is expanded.
        val rotate by animateFloatAsState(
            targetValue = if (expanded) 90f else 0f,
            animationSpec = AnimationSpecs.quickSpec(),
            label = "dsChev"
        )
        Column(modifier = modifier.fillMaxWidth()) {
            var header: Modifier = Modifier.fillMaxWidth().padding(top = Dimens.sectionTop)
            if (collapsible) {
                // Only collapsible headers are clickable and get the minimum row height.
                header = withSurface(header, { expanded = !expanded }, false, null, Role.Button)
                    .heightIn(min = Spacing.minRowHeight)
            }
            Row(
                modifier = header.semantics {
                    // Only the action that changes state is offered, collapse when expanded and
                    // expand when collapsed. Returning true marks the action as handled.
                    if (collapsible) {
                        if (expanded) {
                            collapse { expanded = false; true }
                        } else {
                            expand { expanded = true; true }
                        }
                    }
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f).padding(vertical = Dimens.headerVertical)) {
                    Text(
                        text = title,
                        color = ThemeHolder.palette().textPrimary,
                        style = ThemeHolder.palette().typography.title
                    )
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            modifier = Modifier.padding(top = Dimens.subtitleTop),
                            color = ThemeHolder.palette().textSecondary,
                            style = ThemeHolder.palette().typography.caption
                        )
                    }
                }
                if (collapsible) {
                    renderIconBadge(
                        AppIcons.chevronRight,
                        Modifier
                            .graphicsLayer { rotationZ = rotate }
                            .padding(horizontal = Dimens.chevronPadding),
                        if (expanded) ThemeHolder.palette().accent else ThemeHolder.palette().textSecondary
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dividers.thickness)
                    .background(ThemeHolder.palette().outline.copy(alpha = 0.6f), RectangleShape)
            )
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(AnimationSpecs.quickSpec()) + expandVertically(AnimationSpecs.durationSpec(200)),
                exit = fadeOut(AnimationSpecs.quickSpec()) + shrinkVertically(AnimationSpecs.durationSpec(120))
            ) {
                content()
            }
        }
    }

}
