package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ButtonComposables {
    
    
    /**
     *  DS Skeleton — tasarım sistemi açıksa çağrı otomatik olarak
     *  DsSkeleton bileşenine düşer.
     */
    @Suppress("LongParameterList")
    @Composable
    fun shimmerLines(
        modifier: Modifier = Modifier,
        count: Int = 3,
        lineHeight: Dp = 16.dp,
        widths: List<Float>? = null
    ) {
        // When the design system is on, only DsSkeleton is drawn.
        if (DesignComponents.isFeatureEnabled()) {
            DsSkeleton(modifier, count, lineHeight, widths)
            return
        }
        // With reduced motion the lines stay static
        val shimmer: State<Float>? = if (!AnimationDefaults.isReducedMotion()) {
            // The transition loops from 0 to 1 every 1280 ms with linear easing and restarts
            // rather than reversing.
            val transition = rememberInfiniteTransition(label = "dsShimmer")
            transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1280, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "t"
            )
        } else {
            null
        }
        // Clearing semantics hides the placeholder lines from accessibility services.
        Column(
            modifier.fillMaxWidth().clearAndSetSemantics {},
            verticalArrangement = Arrangement.spacedBy(Dimensions.getSpacingMedium())
        ) {
            // Each line takes its entry from widths when one exists; otherwise the last line of a
            // multi-line block is 60% wide and the rest are full width. For example, count 3 with
            // no widths gives 1, 1 and 0.6, while count 1 gives a single full-width line.
            repeat(count) { index ->
                val w = if (widths != null && widths.getOrNull(index) != null) widths[index] else if (index == count - 1 && count > 1) 0.6f else 1f
                Box(
                    modifier = Modifier
                        .fillMaxWidth(w)
                        .height(lineHeight)
                        .clip(AppColors.current().shapes.small)
                        .drawBehind {
                            // Each line is offset a little so the highlight moves down the block
                            val progress = ((shimmer?.value ?: 0f) + index * 0.15f) % 1f
                            drawRect(Color.Gray.copy(alpha = 0.08f + 0.08f * progress))
                        }
                )
            }
        }
    }

    @Composable
    fun labelText(hostState: SnackbarHostState, modifier: Modifier) {
        SnackbarHost(hostState, modifier) { data -> Snackbar(data) }
    }

    /**
     * A standardized switch row with label and optional helper text.
     */
    @Composable
    fun switchRow(
        title: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier,
        subtitle: String?,
        enabled: Boolean
    ) {
        // Native DS path
        if (DesignComponents.isFeatureEnabled()) {
            DsSwitchRow(title, checked, onCheckedChange, modifier, subtitle, enabled)
            return
        }
        // The view is read during composition so the click callback can trigger the haptic tick
        // before reporting the new value.
        val view = LocalView.current
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        // The press state comes from the same interaction source the toggleable uses, so pressing
        // anywhere on the row shrinks it to 98.5%.
        val animatedScale by animateFloatAsState(targetValue = if (pressed) 0.985f else 1f, animationSpec = AnimationDefaults.springSpec(), label = "dsSwitchRow")
        Row(
            modifier = modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Scaling in the graphics layer leaves the measured size alone, so
                    // neighbouring rows do not shift while the row is pressed.
                    scaleX = animatedScale
                    scaleY = animatedScale
                }
                .clip(AppShapes.getRowShape())
                .toggleable(
                    value = checked,
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    enabled = enabled,
                    role = Role.Switch,
                    onValueChange = { newValue ->
                        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        onCheckedChange(newValue)
                    }
                )
                .heightIn(min = Sizes.rowMinHeight)
                .padding(horizontal = Dimensions.getSpacingMedium(), vertical = Dimensions.getSpacingMedium()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight pushes the switch to the end of the row.
            Column(modifier = Modifier.weight(1f).padding(end = Dimensions.getSpacingSmall())) {
                Text(text = title, color = AppColors.current().primaryColor, style = AppColors.current().typography.title)
                if (subtitle != null) {
                    Text(text = subtitle, color = AppColors.current().secondaryColor, style = AppColors.current().typography.body)
                }
            }
            // The whole row toggles, so the switch itself takes no clicks
            Switch(checked = checked, onCheckedChange = null, enabled = enabled)
        }
    }

    @Composable
    fun infoText(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        bold: Boolean = false,
        color: Color = AppColors.current().accentColor
    ) {
        // The minimum size applies on both axes, so even short text gets a full touch target.
        Box(
            modifier = modifier
                .heightIn(min = Sizes.minTouchTarget)
                .widthIn(min = Sizes.minTouchTarget)
                .dsClickable(onClick, enabled, AppShapes.getButtonShape(), Role.Button)
                .padding(horizontal = Dimensions.getSpacingSmall()),
            contentAlignment = Alignment.Center
        ) {
            val style = if (bold) currentTextStyle().title else currentTextStyle().body
            Text(
                text = text,
                color = if (enabled) color else AppColors.current().secondaryColor,
                fontWeight = if (bold) FontWeight.Bold else null,
                style = style
            )
        }
    }

}
