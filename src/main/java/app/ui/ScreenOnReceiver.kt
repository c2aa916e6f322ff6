package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Re-reads power save mode into [AnimatorSettings.powerSaveMode] on each
 * ACTION_POWER_SAVE_MODE_CHANGED broadcast.
 */
class ScreenOnReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AnimatorSettings.powerSaveMode.value = AnimatorSettings.queryPowerSaveMode()
    }
}
