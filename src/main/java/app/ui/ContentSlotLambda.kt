/*
 * Holds two untyped payloads and an integer kind, and invoke casts the payloads back to whatever
 * the chosen branch needs. Kind 0 decorates a text field with a placeholder, and kind 1 shows a
 * Cancel action that clears focus and the query. Kind 2 wraps column content with an optional
 * caption beneath it, and any other kind uses a Boolean argument to pick one of two composables.
 * Callers must pair each kind with matching payload types, because a mismatch makes the unchecked
 * casts throw at composition time.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.style.TextOverflow
import app.ui.ButtonComposables.infoText as TextActionButton
import app.ui.Dimens as Dimensions

/**
 * One composable callback object; [kind] selects which body it renders.
 */
class ContentSlotLambda(
    private val p1: Any?,
    private val kind: Int,
    private val p2: Any?,
) {
    /**
     * Stores the caption in p1 and the content in p2, the order that the kind 2 branch casts them
     * back in.
     */
    constructor(content: @Composable ColumnScope.() -> Unit, caption: String?) : this(caption, 2, content)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // Text field decoration: the placeholder shows while the value is empty.
                val innerTextField = arg as @Composable () -> Unit
                Box(contentAlignment = Alignment.CenterStart) {
                    // Here p1 is the current field value and p2 is the placeholder text. The
                    // placeholder is emitted before innerTextField, so the real field is drawn on
                    // top of it inside the Box.
                    if ((p1 as String).isEmpty()) {
                        Text(
                            text = p2 as String,
                            color = AppColors.current.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ScaledTextStyles.current.labelStyle,
                        )
                    }
                    innerTextField()
                }
            }
            1 -> {
                val onQueryChange = p1 as (String) -> Unit
                val focusManager = p2 as FocusManager
                // Keyed on both captured objects, so the same lambda instance survives
                // recomposition until either one changes. Focus is cleared first so the keyboard
                // closes before the query is reset to empty.
                val onCancel = remember(onQueryChange, focusManager) {
                    {
                        focusManager.clearFocus()
                        onQueryChange("")
                    }
                }
                TextActionButton("Cancel", onCancel)
            }
            2 -> {
                val caption = p1 as String?
                val content = p2 as @Composable ColumnScope.() -> Unit
                Column(modifier = Modifier.padding(top = Dimensions.paddingSmall)) {
                    // Passing this ColumnScope lets the slot content use column modifiers such as
                    // weight or align.
                    content(this)
                    if (caption != null) {
                        Text(
                            text = caption,
                            modifier = Modifier.padding(top = Dimensions.paddingSmall),
                            color = AppColors.current.textSecondary,
                            style = ScaledTextStyles.current.captionStyle,
                        )
                    }
                }
            }
            else -> {
                // Here arg must be a Boolean; true renders p1 and false renders p2, and both must
                // be no-argument composables.
                val open = arg as Boolean
                if (open) (p1 as @Composable () -> Unit)() else (p2 as @Composable () -> Unit)()
            }
        }
    }
}
