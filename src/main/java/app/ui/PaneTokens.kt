package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

/**
 * A click that scales the element down a little while pressed: [ActionMenus.overflowMenuButton]
 * with no long-press menu.
 */
@Composable
fun Modifier.bounceClickable(onClick: () -> Unit, shape: Shape, role: Role?, onClickLabel: String?): Modifier =
    ActionMenus.overflowMenuButton(this, remember { MutableInteractionSource() }, onClick, true, shape, role, onClickLabel, 0.98f, null, null)
