/*
 * Assembles the press and click behaviour of a tappable element into one Modifier. The interaction
 * source passed to overflowMenuButton feeds both the clickable and PressOverlay, so each press
 * fires the handler and also shrinks the element slightly. With a menu callback, a long press
 * vibrates and opens the menu, which is also offered as an accessibility action.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

object ActionMenus {
    /**
     * Read without a provider, this yields the no-op lambda returned by its factory.
     */
    val menuLocal: androidx.compose.runtime.ProvidableCompositionLocal<() -> Unit> =
        compositionLocalOf { { } }

    /** The default of [menuLocal]: an action that does nothing. */
    @JvmStatic
    fun menuDefault(): () -> Unit = { }

    /**
     * Indication is null on both click paths, so the only visual press feedback is the scale from
     * PressOverlay.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun overflowMenuButton(
        modifier: Modifier,
        interactionSource: MutableInteractionSource,
        onClick: () -> Unit,
        enabled: Boolean,
        shape: Shape,
        role: Role?,
        onClickLabel: String?,
        alpha: Float,
        onMenuClick: (() -> Unit)?,
        menuLabel: String?
    ): Modifier {
        val view = LocalView.current
        // Clamps alpha into 0.98..1.0 to use as the pressed scale: 0.5 gives 0.98, 1.2 gives 1.0,
        // and 0.99 stays 0.99.
        val pressScaleSpec = alpha.coerceAtLeast(0.98f).coerceAtMost(1.0f)
        val m = modifier
            .then(OnClickOrRemove(shape))
            .then(PressOverlay(interactionSource, enabled, pressScaleSpec))
            .clip(shape)
        return if (onMenuClick == null) {
            m.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
                onClick = onClick,
            )
        } else {
            // The same label names both the long press and the accessibility action.
            val longClickLabel = menuLabel ?: "More options"
            // Keyed on view and onMenuClick, so a caller that passes a new lambda on each
            // recomposition rebuilds this one too.
            val onLongClick = remember<() -> Unit>(view, onMenuClick) {
                {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    onMenuClick()
                }
            }
            val d = m.combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
                onLongClickLabel = longClickLabel,
                onLongClick = onLongClick,
                onClick = onClick,
            )
            // Exposes the menu as an accessibility action.
            val menuSemantics = remember<SemanticsPropertyReceiver.() -> Unit>(longClickLabel, onMenuClick) {
                {
                    // Screen readers can open the menu through this action without performing a
                    // long press.
                    customActions = listOf(
                        CustomAccessibilityAction(longClickLabel) {
                            onMenuClick()
                            // Reports the action as handled.
                            true
                        }
                    )
                }
            }
            // mergeDescendants is false, so the children's semantics are not folded into this
            // node.
            d.semantics(mergeDescendants = false, properties = menuSemantics)
        }
    }

    /**
     * True only when the type style is clarity and the expressive setting is off.
     */
    fun isClarityThemeEnabled(): Boolean =
        AppColors.current().settings.let { it.typeStyle == "clarity" && !it.expressive }
}

/** Keeps the element's drawing inside [shape], so the pressed scale below never spills out of it. */
fun OnClickOrRemove(shape: Shape): Modifier = Modifier.clip(shape)

/**
 * Scales the element to [scale] while [interactionSource] is pressed and [enabled]; the scale is
 * drawn in the graphics layer, so neighbours do not move.
 */
fun PressOverlay(interactionSource: MutableInteractionSource, enabled: Boolean, scale: Float): Modifier =
    Modifier.composed {
        val pressed by interactionSource.collectIsPressedAsState()
        // While disabled, presses are ignored and the target stays 1f; fastSpringSpec snaps
        // instead of springing when animations are disabled.
        val current by animateFloatAsState(
            targetValue = if (pressed && enabled) scale else 1f,
            animationSpec = AnimationDefaults.fastSpringSpec(),
            label = "ds-press"
        )
        // Scaling in the graphics layer changes only the drawing, not the layout size.
        Modifier.graphicsLayer {
            scaleX = current
            scaleY = current
        }
    }
