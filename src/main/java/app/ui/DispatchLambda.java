/*
 * Single-argument callback whose stored variant picks one of nine unrelated actions on the stored
 * target. Variants 0 to 3 act on drawing, placement and layout: they set layer alpha or scale,
 * place a child, or record a root position into state. Variants 4 to 8 forward the target and the
 * cast argument to static helpers on serialization types and return whatever those helpers return.
 * The argument's type depends on the variant, and a mismatch fails with a ClassCastException.
 */
package app.ui;

import app.animation.AlphaTransition;
import app.animation.Animatable;
import app.core.Unit;
import app.functions.UnaryFunction;
import app.geometry.OffsetUtils;
import app.graphics.DrawScope;
import app.graphics.LayerScope;
import app.layout.LayoutCoordinates;
import app.layout.LayoutUtils;
import app.layout.Placeable;
import app.layout.PlacementScope;
import app.math.MathUtils;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.TripleSerializer;
import kotlinx.serialization.modules.SerializersModuleCollector;

public final class DispatchLambda implements UnaryFunction {
    public final int variant;
    public final Object target;

    public DispatchLambda(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            // A null transition leaves the layer fully opaque (alpha 1).
            case 0:
                Object obj2 = this.target;
                DrawScope drawScope = (DrawScope) obj;
                AlphaTransition transition = (AlphaTransition) obj2;
                float floatValue = transition != null ? ((Number) transition.alphaState.getValue()).floatValue() : 1.0f;
                ((LayerScope) drawScope).setAlpha(floatValue);
                return Unit.INSTANCE;
            // Places the captured Placeable at the origin with no offset.
            case 1:
                PlacementScope.place((PlacementScope) obj, (Placeable) this.target, 0, 0);
                return Unit.INSTANCE;
            case 2:
                DrawScope drawScope2 = (DrawScope) obj;
                float floatValue2 = ((Number) ((Animatable) this.target).getValue()).floatValue();
                // Progress is clamped to 0..1.05 and mapped linearly to a scale: 0 gives 0.92, 1
                // gives 1.0, and 1.05 gives 1.004, so a slight overshoot gives a small pop.
                float scale = MathUtils.coerceIn(floatValue2, 0.0f, 1.05f) * 0.08f + 0.92f;
                LayerScope layerScope = (LayerScope) drawScope2;
                layerScope.setScaleX(scale);
                layerScope.setScaleY(scale);
                // Alpha uses a separate clamp to 0..1, so the overshoot affects only the scale.
                layerScope.setAlpha(MathUtils.coerceIn(floatValue2, 0.0f, 1.0f));
                return Unit.INSTANCE;
            case 3:
                // The layout's position relative to the root is wrapped in an OffsetUtils and
                // stored in the target's theme state, so readers of that state see the latest
                // position.
                long position = LayoutUtils.rootPosition((LayoutCoordinates) obj);
                ((ThemeState) this.target).themeState.setValue(new OffsetUtils(position));
                return Unit.INSTANCE;
            // In this and each later variant the argument is cast to the type its helper takes: an
            // Integer index, a descriptor builder, or a List.
            case 4:
                return SerialDescriptorImpl.b((SerialDescriptorImpl) this.target, ((Integer) obj).intValue());
            case 5:
                return ObjectSerializer.a((ObjectSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            case 6:
                return PluginGeneratedSerialDescriptor.a((PluginGeneratedSerialDescriptor) this.target, ((Integer) obj).intValue());
            case 7:
                return TripleSerializer.a((TripleSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            default:
                return SerializersModuleCollector.DefaultImpls.a((KSerializer) this.target, (List) obj);
        }
    }
}
