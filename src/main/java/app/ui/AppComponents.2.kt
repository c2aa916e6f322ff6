package app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

// Field card, field list and last-updated label. These members declared elsewhere in the object
// are used here:
//   @Composable fun showProgressDots(themeState: ThemeState, sizeSpec: SizeSpec)
//   @Composable fun TintedBox(value: Color, enabled: Boolean, modifier: Modifier = Modifier)
//   fun selectAccent(value: Float): Color
object AppComponents {

    @Composable
    fun FieldCard(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        label: String? = null,
        placeholder: String?,
        leadingText: String? = null,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)? = null,
        singleLine: Boolean,
        minLines: Int = 1,
        maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        enabled: Boolean,
        readOnly: Boolean = false,
        isError: Boolean = false,
        supportingText: String? = null,
        isPassword: Boolean = false,
        isNumber: Boolean = false,
        showClear: Boolean = true,
        shape: Shape
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        val focused by interactionSource.collectIsFocusedAsState()
        // Visibility is local to this composition and starts hidden each time the field enters
        // composition.
        var passwordVisible by remember { mutableStateOf(false) }

        // A plain text keyboard becomes the password or number keyboard when the field asks for it
        val effectiveKeyboardOptions = when {
            // isPassword is checked first, so it wins when both flags are set.
            isPassword && keyboardOptions.keyboardType == KeyboardType.Text ->
                keyboardOptions.copy(keyboardType = KeyboardType.Password)
            isNumber && keyboardOptions.keyboardType == KeyboardType.Text ->
                keyboardOptions.copy(keyboardType = KeyboardType.Number)
            else -> keyboardOptions
        }

        val fieldVisualTransformation =
            if (isPassword && !passwordVisible) PasswordVisualTransformation() else visualTransformation

        // Error takes precedence over focus.
        val edgeTarget = if (isError) {
            dsTheme().error
        } else if (focused) {
            dsTheme().accent
        } else {
            dsTheme().outline
        }
        // The visible edge is drawn by the border modifier below. The field's own border colours
        // are all transparent, so this animated colour is the only outline shown.
        val edgeColor by animateColorAsState(edgeTarget, Motion.tween(120), label = "dsFieldEdge")

        // Clearing is offered only when the user could edit the text and there is something to
        // clear. Password fields never get it.
        val showClearButton = showClear && enabled && !readOnly && !isPassword && value.isNotEmpty()
        // A password field always needs the trailing slot for its Show/Hide toggle.
        val hasTrailing = trailingIcon != null || showClearButton || isPassword

        Column(
            modifier = modifier.semantics {
                // An error is announced to accessibility services only when there is supporting
                // text to read out.
                if (isError && supportingText != null) error(supportingText)
            }
        ) {
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = FieldMetrics.minHeight)
                    .border(
                        if (!focused && !isError) BorderWidth.thin else BorderWidth.thick,
                        edgeColor,
                        shape
                    ),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = dsTheme().typography.body,
                label = label?.let { text -> { Text(text) } },
                placeholder = placeholder?.let { text -> { Text(text) } },
                leadingIcon = leadingIcon ?: leadingText?.let { text -> { Text(text) } },
                trailingIcon = if (!hasTrailing) null else {
                    {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            trailingIcon?.invoke()
                            if (showClearButton) {
                                // Clearing goes through onValueChange, so the caller's state stays
                                // the single owner of the text.
                                IconButton(onClick = { onValueChange("") }) {
                                    Icon(Icons.Filled.Clear, contentDescription = "Clear")
                                }
                            }
                            if (isPassword) {
                                TextButton(onClick = { passwordVisible = !passwordVisible }) {
                                    Text(if (passwordVisible) "Hide" else "Show")
                                }
                            }
                        }
                    }
                },
                isError = isError,
                visualTransformation = fieldVisualTransformation,
                keyboardOptions = effectiveKeyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                interactionSource = interactionSource,
                shape = shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = dsTheme().text,
                    unfocusedTextColor = dsTheme().text,
                    disabledTextColor = dsTheme().muted,
                    errorTextColor = dsTheme().text,
                    focusedContainerColor = selectAccent(0.75f),
                    unfocusedContainerColor = selectAccent(0.55f),
                    disabledContainerColor = selectAccent(0.3f),
                    errorContainerColor = dsTheme().error.copy(alpha = 0.1f),
                    cursorColor = dsTheme().accent,
                    errorCursorColor = dsTheme().error,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent,
                    focusedLabelColor = dsTheme().accent,
                    unfocusedLabelColor = dsTheme().muted,
                    disabledLabelColor = dsTheme().muted,
                    errorLabelColor = dsTheme().error,
                    focusedPlaceholderColor = dsTheme().muted,
                    unfocusedPlaceholderColor = dsTheme().muted,
                    errorPlaceholderColor = dsTheme().muted,
                    focusedLeadingIconColor = dsTheme().muted,
                    unfocusedLeadingIconColor = dsTheme().muted,
                    errorLeadingIconColor = dsTheme().error,
                    focusedTrailingIconColor = dsTheme().muted,
                    unfocusedTrailingIconColor = dsTheme().muted,
                    errorTrailingIconColor = dsTheme().error
                )
            )

            if (supportingText != null) {
                Text(
                    text = supportingText,
                    modifier = Modifier.padding(start = Spacing.small, top = Spacing.xSmall),
                    color = if (isError) dsTheme().error else dsTheme().muted,
                    style = dsTheme().typography.small
                )
            }
        }
    }

    @Composable
    fun FieldList(
        themeState: ThemeState,
        modifier: Modifier,
        content: @Composable () -> Unit
    ) {
        // Root coordinates are pushed to themeState on every layout change so the dots can be
        // placed relative to this box.
        Box(modifier = modifier.onGloballyPositioned { themeState.updateRoot(it) }) {
            content()
            // Drawn after content, so the dots sit on top of it.
            for (spec in themeState.store.current().specs) {
                // Keying by id keeps each dots' state attached to its spec when the list changes
                // order.
                key(spec.id) {
                    showProgressDots(themeState, spec)
                }
            }
        }
    }

    @Composable
    fun LastUpdated(
        lastUpdatedMs: Long,
        modifier: Modifier = Modifier,
        staleAfterMs: Long = 10 * 60_000L,
        showIndicator: Boolean,
        label: String = "Updated"
    ) {
        // now is read once and refreshed only when lastUpdatedMs changes, so the relative text and
        // staleness do not advance while the same timestamp is shown.
        var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
        LaunchedEffect(lastUpdatedMs) {
            now = System.currentTimeMillis()
        }

        // Stale when there is no timestamp or it is older than staleAfterMs. With the default of
        // 600000 ms, exactly ten minutes old is not stale yet.
        val stale = !(lastUpdatedMs > 0L && now - lastUpdatedMs <= staleAfterMs)

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(Spacing.xSmall + Spacing.hairline),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showIndicator) {
                TintedBox(dsTheme().accent, true)
            }
            val text = if (lastUpdatedMs <= 0L) {
                "Not updated yet"
            } else {
                val relative = if (lastUpdatedMs <= 0L) {
                    "never"
                } else {
                    // A timestamp later than now clamps to 0 and reads "just now" instead of a
                    // negative age.
                    val seconds = ((now - lastUpdatedMs) / 1000L).coerceAtLeast(0L)
                    when {
                        seconds < 45L -> "just now"
                        seconds < 90L -> "1 min ago"
                        // Rounds to the nearest minute: 100 s gives (100 + 30) / 60 = 2 min. This
                        // branch covers 2 to 45 min; 2700 s moves on to "1 h ago".
                        seconds < 2700L -> "${(seconds + 30L) / 60L} min ago"
                        seconds < 5400L -> "1 h ago"
                        // Rounds to the nearest hour. 5400 s gives (5400 + 1800) / 3600 = 2 h, and
                        // this branch tops out at 22 h.
                        seconds < 79200L -> "${(seconds + 1800L) / 3600L} h ago"
                        seconds < 129600L -> "yesterday"
                        else -> "${(seconds + 43200L) / 86400L} d ago"
                    }
                }
                "$label $relative"
            }
            Text(
                text = text,
                color = if (stale && lastUpdatedMs > 0L) dsTheme().warning else dsTheme().muted,
                style = dsTheme().typography.caption
            )
        }
    }
}
