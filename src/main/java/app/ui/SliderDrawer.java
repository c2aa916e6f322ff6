package app.ui;

import app.graphics.DrawScope;
import app.graphics.GraphicsLayerScope;
import core.Unit;
import functions.UnaryFunction;
import runtime.AnimatedColor;
import runtime.MutableState;

/**
 * Positions and scales a graphics layer from animated values.
 */
public final class SliderDrawer implements UnaryFunction {
    public final boolean active;
    public final float scale;
    public final AnimatedColor progress;
    public final MutableState checked;
    public final AnimatedColor offset;

    public SliderDrawer(boolean active, float scale, AnimatedColor progress, MutableState checked, AnimatedColor offset) {
        this.active = active;
        this.scale = scale;
        this.progress = progress;
        this.checked = checked;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1) {
        final GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) p1;
        // The shared tilt offset is added only while active is true and checked is false, and
        // otherwise the layer follows the animated value alone. Y follows the same rule.
        final float translationX = ((Number) this.progress.getValue()).floatValue() + (this.active && !((Boolean) this.checked.getValue()).booleanValue() ? TiltState.offsetXState.getFloatValue() : 0.0F);
        final DrawScope drawScope = (DrawScope) graphicsLayerScope;
        drawScope.setTranslationX(translationX);
        drawScope.setTranslationY(((Number) this.offset.getValue()).floatValue() + (this.active && !((Boolean) this.checked.getValue()).booleanValue() ? TiltState.offsetYState.getFloatValue() : 0.0F));
        // The stored scale is multiplied by 14, so 0.5 yields 7.
        drawScope.setScale(this.scale * 14.0f);
        return Unit.INSTANCE;
    }
}
