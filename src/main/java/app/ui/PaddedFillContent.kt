/*
 * Layers content in a full-size box aligned top-start and draws labelText over it at the bottom
 * center.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.ButtonComposables.labelText

/** Отступной контейнер. */
internal class PaddedFillContent(
    val modifier: Modifier,
    val content: @Composable () -> Unit, private val shape: SnackbarHostState, private val padding: Dp
) {
    @Composable
    fun Show() {
        Box(modifier.fillMaxSize(), Alignment.TopStart) {
            content()
            // Placed after content so it draws on top; it receives shape, and its modifier lifts
            // it above the navigation bar and then by padding more.
            labelText(
                shape,
                Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = padding)
            )
        }
    }
}
