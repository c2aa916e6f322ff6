/*
 * The design kit as the home and settings screens name it. Each name is joined to the app.ui
 * member that does the job (see the note on each); only the content width, the install icon, the
 * surface element, the lifted modifier and the snack local are written here, as app.ui has none.
 */
package kit

import androidx.compose.animation.core.Easing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.AnimationDefaults
import app.ui.AppComponents
import app.ui.AppIcons
import app.ui.AppTheme
import app.ui.ButtonComposables
import app.ui.ButtonStyle
import app.ui.Dimensions
import app.ui.DsConfirmDialog
import app.ui.FlyingItem
import app.ui.PaneLayouts
import app.ui.receiverBlock
import app.ui.RequestHandler
import app.ui.ThemeShapes
import app.ui.ThemeState
import app.ui.TileElevation
import app.ui.surface

/** The theme in use. */
val keelTheme: AppTheme get() = AppTheme.current

/** The theme's corner sizes, read by [lifted] as its depth. */
val AppTheme.depth: ThemeShapes get() = shapes

/** Secondary text colour of the theme. */
val softInk: Color get() = AppComponents.currentSecondaryColor

/** Primary text colour of the theme. */
val strongInk: Color get() = AppComponents.currentPrimaryColor

/** The spacing steps of the theme. */
object KeelSpace {
    val xs: Dp get() = Dimensions.spacingXSmall().dp
    val sm: Dp get() = Dimensions.spacingSmall().dp
    val md: Dp get() = Dimensions.spacingMedium().dp
    val lg: Dp get() = Dimensions.spacingLarge().dp
}

/** Widest the store's list grows; wider screens centre it. */
val ContentMaxWidth: Dp = 720.dp

/** The current window's width (the window size class of the pane layouts). */
@Composable
fun currentScreen(): DpSize = DpSize(PaneLayouts.windowSizeClass(currentComposer).widthDp.dp, Dp.Unspecified)

/** The icons the home screen draws. */
object KeelIcons {
    val Install: ImageVector get() = AppIcons.download()
}

/** How far a surface stands off the backdrop. */
typealias Lift = TileElevation

/** Card surface: filled with the theme's surface, shadowed by [elevation] dp, optionally outlined. */
fun SurfaceElement(filled: Boolean, elevation: Float, outlined: Boolean): Modifier {
    val shape = RoundedCornerShape(AppTheme.current.shapes.card.dp)
    var m = Modifier.shadow(elevation.dp, shape)
    if (filled) m = m.background(AppTheme.current.surface, shape)
    if (outlined) m = m.border(1.dp, AppTheme.current.outline, shape)
    return m
}

/** The surface of [lift], with corners of [corner] dp. */
fun Modifier.lifted(lift: Lift, corner: Float): Modifier =
    AppComponents.surface(this, lift, RoundedCornerShape(corner.dp))

/** A soft glow of [color] behind the element. */
fun Modifier.glow(color: Color): Modifier = with(AppComponents) { withGlow(color) }

/** Shows messages to the user; [app.ui.SyncStarter] over the root's snackbar is the one provided. */
val LocalRequestHandler: ProvidableCompositionLocal<RequestHandler> =
    staticCompositionLocalOf { error("No request handler: StoreRoot provides it") }

/** The same handler, as the home screen names it. */
val LocalSnack: ProvidableCompositionLocal<RequestHandler> = LocalRequestHandler

@Composable
fun KeelButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: ButtonStyle = ButtonStyle.Primary,
    description: String? = null,
    icon: ImageVector? = null,
) = ButtonComposables.drawButton(text, onClick, modifier, style, null, enabled, description, icon)

/** A confirm dialog; with no [dismissLabel] it shows the confirm button only. */
@Composable
fun KeelDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    dismissLabel: String?,
    message: String?,
    destructive: Boolean,
    content: (@Composable ColumnScope.() -> Unit)?,
) = DsConfirmDialog(title, onDismiss, confirmLabel, onConfirm, dismissLabel, message, destructive, content ?: {})

@Composable
fun KeelProgress(fraction: Float) = AppComponents.drawGrowingContainer(fraction)

@Composable
fun RollingNumber(value: Double, style: TextStyle) = ButtonComposables.numericDigit(value, style = style)

@Composable
fun QueueBanner(pending: Int, online: Boolean) = AppComponents.showSyncStatus(pending, online)

@Composable
fun LastUpdated(catalogAt: Long, loading: Boolean) = AppComponents.LastUpdated(catalogAt, showIndicator = loading)

/** Eases an icon's flight out. */
val FlightEasing: Easing = AnimationDefaults.easeOut

@Composable
fun showTitleBar(title: String, onBack: (() -> Unit)?) = ButtonComposables.showTitleBar(title, onBack = onBack)

@Composable
fun showExpandableSection(title: String, description: String? = null, content: @Composable () -> Unit) =
    AppComponents.showExpandableSection(title, subtitle = description, content = content)

@Composable
fun showColumn(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    ButtonComposables.drawContentColumn(modifier, content = content)

@Composable
fun showButtonComposable(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
) = ButtonComposables.drawButton(text, onClick, modifier, style)

@Composable
fun showCheckboxRow(
    label: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier?,
    description: String?,
    enabled: Boolean,
) = ButtonComposables.switchRow(label, checked, onChange, modifier ?: Modifier, description, enabled)

@Composable
fun showStoreBanner(modifier: Modifier?, message: String, onClick: (() -> Unit)?) =
    ButtonComposables.availableProducts(modifier ?: Modifier, message, onClick)

/** Where the app icons fly between anchors. */
typealias Flight = ThemeState

/** Draws [content] with the icons in flight over it. */
@Composable
fun FlightHost(flight: Flight, modifier: Modifier, content: @Composable () -> Unit) =
    AppComponents.FieldList(flight, modifier, content)

/** A padded page section. */
@Composable
fun paddedSection(modifier: Modifier, padding: Dp, content: @Composable () -> Unit) {
    PaneLayouts.PaddedSection(modifier, padding.value, rememberComposableLambda(-1530417612, true, receiverBlock(content)), currentComposer, 0, 0)
}

/**
 * One icon flight from [from] to [to] over [durationMs], bowed by [arc] of its length, drawing
 * [content] in the air.
 */
fun Trip(
    id: Int,
    from: Rect,
    to: Rect,
    durationMs: Int,
    arc: Float,
    showTrail: Boolean,
    easing: Easing,
    content: @Composable () -> Unit,
): FlyingItem = FlyingItem(id, from, to, durationMs, arc, showTrail, easing, {}, content)
