/*
 * Composable pieces for store rows: an app icon, a progress bar and ring for `Busy` work, state
 * badges that pulse for updates, and a pull-to-refresh wrapper with haptic ticks. `InstallRing`
 * wraps `AppIcon`, and `UpdateBadge` wraps `StateBadge`, so row data flows from the outer piece
 * into the inner one. `PullRefresh` keeps its own refreshing flag and runs the refresh in a
 * coroutine tied to the composition. The last three plain functions repeat the lambda bodies used
 * by `PullRefresh`, `InstallRing` and `UpdateBadge` as standalone functions, each returning `Unit`
 * typed as `Any`.
 */
package `fun`.harshit.keelstore.ui

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.drawable.toBitmap
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.Busy
import `fun`.harshit.keelstore.StoreMath
import `fun`.harshit.keelstore.StoreRow
import `fun`.harshit.keelstore.StoreState
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import theme.AppIconSize
import theme.IconShape
import theme.ProgressStrip
import theme.RingStroke
import theme.SmallGap
import theme.StatusPill
import theme.indeterminateRing
import theme.rememberPhase
import theme.storeTheme

@Composable
fun AppIcon(
    entry: AppEntry,
    installed: Boolean,
    installedCode: Long,
    size: Dp = AppIconSize,
    modifier: Modifier = Modifier,
) {
    val pkg = entry.pkg
    val context = LocalContext.current
    // The launcher icon is only available for installed packages; otherwise fall back to the initial.
    val bitmap = remember(installed, installedCode, pkg) {
        if (!installed || pkg == null) null
        else runCatching { context.packageManager.getApplicationIcon(pkg).toBitmap().asImageBitmap() }.getOrNull()
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(IconShape)
            .background(storeTheme().accent.copy(alpha = 0.22f)),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            Image(bitmap, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // An empty name gives an empty string here, so the tinted box shows no letter.
            val initial = entry.name.take(1).uppercase()
            // Icons larger than the default size get the larger headline style so the letter
            // scales with the box.
            val style = if (size > AppIconSize) storeTheme().typography.headline else storeTheme().typography.title
            Text(
                text = initial,
                style = style,
                color = lerp(storeTheme().accent, storeTheme().foreground, 0.35f),
            )
        }
    }
}

@Composable
@JvmName("AppIcon")
fun AppIcon(row: StoreRow, size: Dp = AppIconSize, modifier: Modifier = Modifier) {
    AppIcon(entry = row.app, installed = row.installed, installedCode = row.installedCode, size = size, modifier = modifier)
}

@Composable
fun BusyBar(busy: Busy, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // A null fraction means progress is unknown. The strip is drawn at 0, and the label ends
        // in "..." with no space. Otherwise the label is followed by a space, `StoreMath.percent`
        // of the fraction, and "%".
        ProgressStrip(busy.fraction ?: 0f)
        val label = busy.label + if (busy.fraction != null) " ${StoreMath.percent(busy.fraction)}%" else "..."
        Text(
            text = label,
            style = storeTheme().typography.label,
            color = storeTheme().secondaryText,
            modifier = Modifier.padding(top = SmallGap),
        )
    }
}

@Composable
fun InstallRing(row: StoreRow, busy: Busy?, modifier: Modifier = Modifier, size: Dp = AppIconSize) {
    val ringPadding = SmallGap
    val fraction = busy?.fraction
    // The box is enlarged by the gap on every side so the ring surrounds the icon. For example, a
    // 48dp icon with a 4dp gap gives a 56dp box. The indeterminate ring is used only while busy
    // with an unknown fraction. A known fraction draws the arc below instead.
    val ringModifier = modifier
        .size(size + ringPadding * 2)
        .then(
            if (busy != null && fraction == null) Modifier.indeterminateRing(storeTheme().accent)
            else Modifier,
        )
    Box(modifier = ringModifier, contentAlignment = Alignment.Center) {
        AppIcon(row, size)
        if (busy != null && fraction != null) {
            val stroke = RingStroke
            // Progress arc drawn clockwise from the top.
            Canvas(Modifier.matchParentSize()) {
                // The arc is inset by half the stroke width so the full stroke stays inside the
                // canvas. The fraction is clamped, so 1.3 draws a full circle and a negative value
                // draws nothing. For example, 0.25 sweeps 90°, from the top to the 3 o'clock
                // position.
                val strokePx = stroke.toPx()
                drawArc(
                    color = storeTheme().accent,
                    startAngle = -90f,
                    sweepAngle = fraction.coerceIn(0f, 1f) * 360f,
                    useCenter = false,
                    topLeft = Offset(strokePx / 2, strokePx / 2),
                    size = Size(this.size.width - strokePx, this.size.height - strokePx),
                    style = Stroke(width = strokePx, cap = StrokeCap.Round),
                )
            }
        }
    }
}

@Composable
fun StateBadge(row: StoreRow, modifier: Modifier = Modifier) {
    val (text, color) = when (row.state) {
        StoreState.NOT_INSTALLED -> "Not installed" to storeTheme().accent
        StoreState.INSTALLED -> "Installed" to storeTheme().success
        StoreState.UPDATE -> "Update available" to storeTheme().warning
        // An unavailable row that is still installed on the device reads as installed, not
        // unavailable.
        StoreState.UNAVAILABLE ->
            if (row.installed) "Installed" to storeTheme().success
            else "Unavailable" to storeTheme().inactive
    }
    StatusPill(modifier, text, color)
}

@Composable
fun UpdateBadge(row: StoreRow, modifier: Modifier = Modifier) {
    // Only rows with an update start the phase animation. Every other state returns after drawing
    // a plain badge.
    if (row.state != StoreState.UPDATE) {
        StateBadge(row, modifier)
        return
    }
    // Gentle pulsing scale while an update is available.
    val phase = rememberPhase(2400)
    StateBadge(
        row,
        modifier.graphicsLayer {
            // The phase is read inside the `graphicsLayer` block, so a phase change redraws only
            // the layer instead of recomposing the badge. A phase of 0.25 gives sin(π/2) = 1, so
            // the scale is 1.04. A phase of 0.75 gives 0.96.
            val scale = sin(phase.value * 2f * PI.toFloat()) * 0.04f + 1f
            scaleX = scale
            scaleY = scale
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullRefresh(onRefresh: suspend () -> Unit, content: @Composable () -> Unit) {
    // The refreshing flag lives here, not with the caller. It is set when a refresh starts and
    // cleared only by the coroutine below.
    var isRefreshing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val state = rememberPullToRefreshState()
    val view = LocalView.current
    // Wrapping `onRefresh` means a refresh already in flight calls the latest lambda, even if the
    // caller recomposed with a new one.
    val refreshNow by rememberUpdatedState(onRefresh)
    // Tick each time the pull crosses the refresh threshold.
    LaunchedEffect(state) {
        // `distinctUntilChanged` emits only when the flag flips, so the tick fires once per
        // crossing rather than on every frame of the drag. Releasing below the threshold emits
        // false, which is ignored. If the prefs can't be read, haptics default to on.
        snapshotFlow { state.distanceFraction >= 1f }.distinctUntilChanged().collect { ready ->
            if (ready && runCatching { storeTheme().prefs.haptics }.getOrDefault(true)) {
                view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
        }
    }
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = {
            isRefreshing = true
            scope.launch {
                val start = System.currentTimeMillis()
                // A failing refresh is swallowed, so the indicator still hides and the
                // confirmation haptic still fires.
                runCatching { refreshNow() }
                // Keep the indicator visible for at least one second.
                delay((1000L - (System.currentTimeMillis() - start)).coerceAtLeast(0L))
                isRefreshing = false
                if (runCatching { storeTheme().prefs.haptics }.getOrDefault(true)) {
                    // `CONFIRM` exists only from Android R (API 30). Older devices get
                    // `CONTEXT_CLICK` instead.
                    view.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CONTEXT_CLICK)
                }
            }
        },
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = storeTheme().surface,
                color = storeTheme().accent,
            )
        },
    ) {
        content()
    }
}

/** PullRefresh's `snapshotFlow` test: whether the pull has crossed the refresh threshold. */
@OptIn(ExperimentalMaterial3Api::class)
fun isPullPastThreshold(state: PullToRefreshState): Boolean = state.distanceFraction >= 1f

/** PullRefresh's `onRefresh`: shows the indicator, refreshes for at least a second, then hides it and ticks. */
fun refreshWithIndicator(
    scope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    view: View,
    refreshNow: State<suspend () -> Unit>,
): Any {
    // Setting the flag before launching shows the indicator at once, before the coroutine gets to
    // run.
    isRefreshing.value = true
    scope.launch {
        val start = System.currentTimeMillis()
        // The lambda is read from the `State` when the coroutine runs, so a replacement made after
        // this call is still used.
        runCatching { refreshNow.value() }
        // The same minimum of one second as `PullRefresh`, clamped at zero when the refresh ran
        // longer.
        delay((1000L - (System.currentTimeMillis() - start)).coerceAtLeast(0L))
        isRefreshing.value = false
        if (runCatching { storeTheme().prefs.haptics }.getOrDefault(true)) {
            view.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CONTEXT_CLICK)
        }
    }
    return Unit
}

/** InstallRing's `Canvas`: the progress arc at [fraction], drawn clockwise from the top. */
fun drawInstallRingArc(fraction: Float, scope: DrawScope): Any {
    with(scope) {
        // The stroke width is converted with the scope's density. The same half-stroke inset and
        // clamp as `InstallRing` keep the arc inside the bounds.
        val strokePx = RingStroke.toPx()
        drawArc(
            color = storeTheme().accent,
            startAngle = -90f,
            sweepAngle = fraction.coerceIn(0f, 1f) * 360f,
            useCenter = false,
            topLeft = Offset(strokePx / 2, strokePx / 2),
            size = Size(size.width - strokePx, size.height - strokePx),
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
    }
    return Unit
}

/** UpdateBadge's `graphicsLayer`: the gentle pulse, a scale between 0.96 and 1.04 following [phase]. */
fun pulseUpdateBadge(phase: State<Float>, scope: GraphicsLayerScope): Any {
    // The scale is 1 at phase 0 and 0.5. It peaks at 1.04 at 0.25 and dips to 0.96 at 0.75.
    val scale = sin(phase.value * 2f * PI.toFloat()) * 0.04f + 1f
    scope.scaleX = scale
    scope.scaleY = scale
    return Unit
}
