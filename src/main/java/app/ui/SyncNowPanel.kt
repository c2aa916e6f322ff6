/*
 * Shows a sync status strip: a tinted, bordered row holding an indicator, the current status text
 * and, when syncing is possible, a Sync now action. Tapping the action triggers haptic feedback on
 * anchorView and then calls onSync. The polite live region makes screen readers announce changes
 * to the row without interrupting.
 */
package app.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import app.ui.AppComponents.TintedBox
import app.ui.Dimens as Dimensions

class SyncNowPanel(
    private val isOnline: Boolean,
    private val isSyncing: Boolean,
    private val onSync: (() -> Unit)?,
    private val anchorView: View,
    private val statusState: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Sizes.minRowHeight)
                .background(AppColors.current.primary.copy(alpha = 0.12f), AppShapes.card())
                .border(StrokeWidths.thin, AppColors.current.primary.copy(alpha = 0.4f), AppShapes.card())
                .padding(horizontal = Dimensions.paddingMedium, vertical = Dimensions.paddingSmall)
                .semantics { liveRegion = LiveRegionMode.Polite },
            horizontalArrangement = Arrangement.spacedBy(Dimensions.paddingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The indicator's second argument is true when offline or while a sync is running.
            TintedBox(AppColors.current.primary, !isOnline || isSyncing, Modifier)
            // statusState.value is read during composition, so each change to it recomposes this
            // row and, through the live region, gets announced. Weight 1 gives the text the
            // leftover width, which keeps the action at the end.
            Text(
                text = statusState.value,
                modifier = Modifier.weight(1f),
                color = AppColors.current.text,
                style = AppColors.current.typography.body,
            )
            // The action appears only when a callback exists, the device is online and no sync is
            // in progress, so it cannot start a second concurrent sync.
            if (onSync != null && isOnline && !isSyncing) {
                // Keyed on the view and callback so the click lambda stays stable across
                // recompositions; the haptic fires before onSync runs.
                val toggle = remember(anchorView, onSync) {
                    {
                        anchorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        onSync.invoke()
                    }
                }
                // The same Sync now label is used as the click label, so accessibility services
                // announce the action by name.
                Text(
                    text = "Sync now",
                    modifier = Modifier
                        .bounceClickable(
                            onClick = toggle,
                            shape = AppShapes.button(),
                            role = Role.Button,
                            onClickLabel = "Sync now",
                        )
                        .padding(horizontal = Dimensions.paddingSmall, vertical = Dimensions.itemSpacing),
                    color = AppColors.current.accent,
                    style = AppColors.current.typography.link,
                )
            }
        }
    }
}
