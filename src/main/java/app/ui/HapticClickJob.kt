/*
 * Plays an item's animation to full alpha, then gives haptic feedback, fires the item's click
 * callback and removes the item from request.scrollState, in that order. Reduced motion uses a
 * fixed 200 ms spec, and previews snap.
 */
package app.ui

import android.os.Build
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween

/**
 * 項目のアニメーション完了後に触覚フィードバックを行い、項目のコールバックを実行する。
 */
private suspend fun hapticClickJob(
    reduceMotion: Boolean,
    hapticAlpha: Animatable<Float, *>,
    item: SharedRecord,
    view: View,
    request: ThemeState
) {
    if (!reduceMotion) {
        if (PreviewMode.isPreview()) {
            hapticAlpha.animateTo(1f, snap())
        } else {
            // The tween's length in milliseconds is taken from item.maxLines.
            hapticAlpha.animateTo(1f, tween(durationMillis = item.maxLines, easing = AnimationDefaults.easeOut))
        }
    } else {
        hapticAlpha.animateTo(1f, AnimationDefaults.durationSpec(200))
    }
    // If reading the preference throws, haptics stay on.
    val hapticsEnabled = runCatching { AppColors.current().preferences.hapticsEnabled }.getOrDefault(true)
    if (hapticsEnabled) {
        // CONFIRM exists only from API 30; older devices get CONTEXT_CLICK.
        val tinkle = if (Build.VERSION.SDK_INT >= 30) {
            android.view.HapticFeedbackConstants.CONFIRM
        } else {
            android.view.HapticFeedbackConstants.CONTEXT_CLICK
        }
        view.performHapticFeedback(tinkle)
    }
    item.onClick()
    request.scrollState.remove(item)
}
