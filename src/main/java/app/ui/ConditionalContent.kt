/*
 * Fills the height with a column that shows content for the state's current value, or fb when not
 * visible or when the value is null.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Контент с условным рендерингом: значение из состояния или запасной контент.
 */
internal class ConditionalContent(
    val state: MutableState<Any?>,
    private val content: @Composable (Any) -> Unit,
    val fb: @Composable () -> Unit
) {
    @Composable
    fun Show(visible: Boolean) {
        // Reading the value here means a new state value recomposes Show.
        val value = state.value
        Column(Modifier.fillMaxHeight()) {
            if (visible && value != null) {
                content(value)
            } else {
                fb()
            }
        }
    }
}
