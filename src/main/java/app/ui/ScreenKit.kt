/*
 * The kit members the store's screens call under names app.ui does not use itself: each is joined
 * to the component that does the job. Only the tile elevation and the flight anchor modifier are
 * written here, as app.ui has none.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.OnGloballyPositionedModifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How far a tile stands off the backdrop: [Raised] for the front face, [Float] for the back. */
enum class TileElevation { Raised, Float }

/** Registers the element's position under [tag] as an anchor of [state] for icon flights. */
class FlightModifier(val state: ThemeState, val screen: Int, val tag: String) : OnGloballyPositionedModifier {
    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        state.track(tag, coordinates)
    }
}

/** Shows [placeholder] while the state is null, then [content]. */
object LoadingSwitch {
    @Composable
    fun drawCheckbox(
        state: Boolean?,
        modifier: Modifier?,
        placeholder: @Composable () -> Unit,
        content: @Composable (Boolean) -> Unit,
    ) = AppComponents.CrossfadeSwap(state, modifier ?: Modifier, placeholder, content)
}

/** Icons looked up by name in the icon set of the theme. */
object IconPack {
    fun find(name: String): ImageVector? = IconRegistry.findIcon(name)
}

/** [modifier] drawn as a tile surface of [elevation]. */
fun AppComponents.surface(modifier: Modifier, elevation: TileElevation, shape: Shape): Modifier = modifier.applyPhase(
    if (elevation == TileElevation.Raised) GlowPhase.Soft else GlowPhase.Strong,
    shape as? CornerBasedShape ?: AppShapes.card(),
)

/** The tile grid's unit: a tile is at least two units tall. */
val Spacing.unit: Dp get() = ListItemHeightTwoLine

/** [modifier] made clickable, shrinking to [pressedScale] while pressed. */
@Composable
fun AppComponents.pressable(
    modifier: Modifier,
    onClick: () -> Unit,
    shape: Shape,
    role: Role?,
    onClickLabel: String?,
    pressedScale: Float,
): Modifier = ActionMenus.overflowMenuButton(
    modifier, remember { MutableInteractionSource() }, onClick, true, shape, role, onClickLabel, pressedScale, null, null,
)

@Composable
fun AppComponents.iconButton(onClick: () -> Unit, description: String, icon: ImageVector) =
    ButtonComposables.renderCheckableItem(onClick, description, icon = icon)

@Composable
fun AppComponents.IconButton(onClick: () -> Unit, icon: ImageVector, contentDescription: String) =
    ButtonComposables.renderCheckableItem(onClick, contentDescription, icon = icon)

@Composable
fun AppComponents.drawButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    enabled: Boolean = true,
    contentDescription: String? = null,
    icon: ImageVector? = null,
) = ButtonComposables.drawButton(text, onClick, modifier, style, null, enabled, contentDescription, icon)

@Composable
fun AppComponents.Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    enabled: Boolean = true,
    icon: ImageVector? = null,
) = ButtonComposables.drawButton(text, onClick, modifier, style, null, enabled, null, icon)

@Composable
fun AppComponents.drawContrastLabel(text: String, color: Color) =
    ButtonComposables.drawContrastLabel(text = text, backgroundColor = color)

/** A filter chip. */
@Composable
fun AppComponents.Chip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    ButtonComposables.Chip(text, selected, onClick, modifier)

/** A status chip. */
@Composable
fun AppComponents.Chip(text: String, color: Color) = ButtonComposables.drawContrastLabel(text = text, backgroundColor = color)

@Composable
fun AppComponents.Card(content: @Composable ColumnScope.() -> Unit) = ButtonComposables.drawContentColumn(content = content)

@Composable
fun AppComponents.Page(modifier: Modifier, padding: Dp, content: @Composable () -> Unit) {
    PaneLayouts.PaddedSection(modifier, padding.value, rememberComposableLambda(1370203105, true, receiverBlock(content)), currentComposer, 0, 0)
}

@Composable
fun AppComponents.Switch(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier?,
    description: String?,
    enabled: Boolean,
) = ButtonComposables.switchRow(label, checked, onCheckedChange, modifier ?: Modifier, description, enabled)

@Composable
fun AppComponents.KeyValueList(items: List<Pair<String, String>>, modifier: Modifier?, compact: Boolean) =
    ButtonComposables.renderKeyValueList(items, modifier ?: Modifier, compact)

@Composable
fun AppComponents.Section(
    title: String,
    subtitle: String? = null,
    collapsible: Boolean = false,
    initiallyOpen: Boolean = true,
    content: @Composable () -> Unit,
) = showExpandableSection(title, Modifier, subtitle, collapsible, initiallyOpen, content)

/** A release's row: tapping it calls [onToggle]. */
@Composable
fun AppComponents.ReleaseRow(title: String, subtitle: String, trailing: @Composable () -> Unit, onToggle: () -> Unit) =
    DsListItem(title, Modifier, subtitle, null, trailing, onToggle, true, false)

/** A centred message with [icon] (an emoji) over it. */
@Composable
fun AppComponents.TitleWithSubtitle(
    icon: String,
    title: String,
    modifier: Modifier?,
    subtitle: String?,
    actionLabel: String?,
    onAction: (() -> Unit)?,
    content: (@Composable () -> Unit)?,
) = DsEmptyState(icon, title, modifier ?: Modifier, subtitle, actionLabel, onAction, content)
