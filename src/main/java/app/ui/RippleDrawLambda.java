package app.ui;

import codec.LongCodec;
import core.Unit;
import drawing.Size;
import functions.UnaryFunction;
import geometry.Sizes;
import graphics.ChipColor;
import math.CommonUtils;
import math.Packing;
import units.Dimensions;

/**
 * Paints five stacked rounded rectangles that spread beyond the bounds as a soft halo.
 */
public final class RippleDrawLambda implements UnaryFunction {
    public final long color;
    public final float inset;
    public final float maxSize;
    public final float strength;

    public RippleDrawLambda(float f, float f2, float f3, long j) {
        this.strength = f;
        this.inset = f2;
        this.maxSize = f3;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj) {
        Size size = (Size) obj;
        float f = SettingsStore.current().motion.enabled ? SettingsStore.current().motion.amount : 0.0f;
        float f2 = this.strength * f;
        // Drawing is skipped when the effective strength is 0.01 or less, which includes motion
        // being off.
        if (!(f2 <= 0.01f)) {
            float spread = size.toPx(this.inset);
            Dimensions.Companion.getClass();
            float f3 = this.maxSize;
            // An unspecified (NaN) radius falls back to the theme's corner radius
            float radius = size.toPx(Dimensions.equal(f3, Float.NaN) ? SettingsStore.current().shapes.corner : f3);
            // Drawn from the outermost layer (i = 5, full spread) inward, so the inner, stronger
            // layers land on top.
            for (int i = 5; i > 0; i--) {
                float f4 = i / 5.0f;
                float f5 = spread * f4;
                // With f2 = 1, alpha runs from 0.0105 on the outer layer to 0.0665 on the inner
                // one.
                float n = CommonUtils.clamp((1.15f - f4) * (f2 * 0.07f), 0.0f, 1.0f);
                // The corner radius grows by the same amount as the rectangle so every layer stays
                // concentric.
                Size.fillRoundRect(size, ChipColor.withAlpha(n, this.color), Packing.offset(-f5, -f5), Packing.size(Sizes.width(size.getSize()) + (f5 * 2.0f), Sizes.height(size.getSize()) + (f5 * 2.0f)), LongCodec.pack(radius + f5, radius + f5), null, 240);
            }
        }
        return Unit.INSTANCE;
    }
}
