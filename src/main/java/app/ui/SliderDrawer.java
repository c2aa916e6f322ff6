/*
 * Graphics-layer callback that tilts content in 3D. It sets the X and Y rotation from two state
 * values, adds a shared tilt offset while active and not checked, and scales the camera distance.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderDrawer implements Function1 {
    public final boolean active;
    public final float scale;
    public final State progress;
    public final MutableState checked;
    public final State offset;

    public SliderDrawer(boolean active, float scale, State progress, MutableState checked, State offset) {
        this.active = active;
        this.scale = scale;
        this.progress = progress;
        this.checked = checked;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1) {
        final GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) p1;
        // The shared TiltState offsets apply only when active is true and checked holds false;
        // otherwise the rotation comes from progress and offset alone.
        final float translationX = ((Number) this.progress.getValue()).floatValue() + (this.active && !((Boolean) this.checked.getValue()).booleanValue() ? TiltState.offsetXState.getFloatValue() : 0.0F);
        graphicsLayerScope.setRotationX(translationX);
        graphicsLayerScope.setRotationY(((Number) this.offset.getValue()).floatValue() + (this.active && !((Boolean) this.checked.getValue()).booleanValue() ? TiltState.offsetYState.getFloatValue() : 0.0F));
        // Camera distance is 14 × scale; for example, scale 2 gives 28.
        graphicsLayerScope.setCameraDistance(this.scale * 14.0f);
        return Unit.INSTANCE;
    }
}
