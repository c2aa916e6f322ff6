/*
 * Renders the settings section that turns syncing on or off and requests a full resend. It shows a
 * status line that is polled from SyncEngine. The switch state is read from SyncEngine once and
 * remembered. Later changes update both that state and SyncEngine.enabled.
 */
package `fun`.harshit.keelstore.sync

import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.AppComponents
import app.ui.ButtonComposables
import app.ui.ButtonStyle
import app.ui.Dimens as Dimensions
import kotlinx.coroutines.delay

@Composable
fun SyncSettingsSection() {
    val ctx = LocalContext.current
    var on by remember { mutableStateOf(SyncEngine.enabled) }
    var status by remember { mutableStateOf(SyncEngine.statusLine()) }

    // Keying on `on` restarts the loop when the switch flips, so the status refreshes at once. The
    // loop then refreshes every 3 seconds until the section leaves composition.
    LaunchedEffect(on) {
        while (true) {
            status = SyncEngine.statusLine()
            delay(3000)
        }
    }

    AppComponents.showExpandableSection(
        "All data to my server", Modifier,
        "Everything this app records is also saved to your own server. No passwords, tokens or keys are ever sent.",
        collapsible = true, initiallyExpanded = false
    ) {
        ButtonComposables.switchRow(
            "Send data to my server",
            on,
            { on = it; SyncEngine.enabled = it },
            Modifier,
            status,
            true
        )
        ButtonComposables.drawButton(
            text = "Resend all data",
            onClick = {
                SyncEngine.resendAll()
                status = SyncEngine.statusLine()
                Toast.makeText(ctx, "Sending everything again in the background", Toast.LENGTH_SHORT).show()
            },
            modifier = Modifier.padding(top = Dimensions.SpacingLarge),
            kind = ButtonStyle.Ghost,
            enabled = on
        )
    }
}
