package app.ui

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.core.content.ContextCompat
import app.ui.AppComponents.appContext

/** Состояние системных настроек анимации и режима энергосбережения. */
internal object AnimatorSettings {
    /**
     * Must stay declared first: the initializers below run in order and call the queries, which
     * read context.
     */
    val context: Context? = appContext
    @JvmField
    val animatorScale = mutableFloatStateOf(queryAnimatorScale())
    /**
     * A scale of 0 means the system animator duration scale is turned off.
     */
    fun isAnimationsDisabled(): Boolean = animatorScale.floatValue == 0f
    /**
     * Structural equality means writing an unchanged value does not trigger recomposition.
     */
    val powerSaveMode = mutableStateOf(queryPowerSaveMode(), structuralEqualityPolicy())
    val isPowerSaveMode2: Boolean get() = powerSaveMode.value

    init {
        // If context is null or registration throws, both values keep their first queried result.
        context?.let { app ->
            try {
                // ContentObserver для animator_duration_scale
                app.contentResolver.registerContentObserver(
                    Settings.Global.getUriFor(
                        Settings.Global.ANIMATOR_DURATION_SCALE
                    ),
                    false,
                    SettingsObserver(
                        Handler(
                            Looper.getMainLooper()
                        )
                    )
                )
                // BroadcastReceiver для ACTION_POWER_SAVE_MODE_CHANGED
                ContextCompat.registerReceiver(
                    app,
                    ScreenOnReceiver(),
                    IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Falls back to 1.0 when the setting is missing, context is null or the read throws.
     */
    @JvmStatic
    fun queryAnimatorScale(): Float = try {
        Settings.Global.getFloat(
            context!!.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1.0f
        )
    } catch (_: Throwable) {
        1.0f
    }

    /**
     * Falls back to false when context is null or the service is unavailable.
     */
    fun queryPowerSaveMode(): Boolean = try {
        context!!.getSystemService(PowerManager::class.java)!!.isPowerSaveMode
    } catch (_: Throwable) {
        false
    }

    /**
     * Re-reads both values through [ctx], with the same fallbacks as the queries. The theme
     * provider calls it on each composition and each ON_RESUME, so a change made while the app was
     * in the background, or before [context] was known, is picked up.
     */
    fun refresh(ctx: Context) {
        animatorScale.floatValue = try {
            Settings.Global.getFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
        } catch (_: Throwable) {
            1.0f
        }
        powerSaveMode.value = try {
            ctx.getSystemService(PowerManager::class.java)!!.isPowerSaveMode
        } catch (_: Throwable) {
            false
        }
    }
}
