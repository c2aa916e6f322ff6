/*
 * Holds three draw callbacks chosen by switching_field: 0 draws content and then fades its edges,
 * 1 fades and slides a layer from an Animatable, and any other value rotates a layer from an
 * AnimatedColor. source is cast to a different type in each branch, so the index and object given
 * to the constructor must match. The two-argument constructor fixes index 1 for the Animatable
 * case.
 */
package app.ui;

import anim.Animatable;
import collections.Lists;
import core.Unit;
import drawing.ContentScope;
import drawing.Size;
import functions.UnaryFunction;
import geometry.Sizes;
import graphics.Brush;
import app.graphics.BrushFactory;
import graphics.ChipColor;
import app.graphics.DrawScope;
import graphics.LayerProperties;
import layout.LayoutDrawScope;
import math.CommonUtils;
import math.Packing;
import runtime.AnimatedColor;
import scrolling.Scrollable;

public final class DrawBarLambda implements UnaryFunction {
    /**
     * Fade band width in dp for branch 0, slide distance scale for branch 1, and elevation factor
     * otherwise.
     */
    public final float amount;
    public final Object source;
    public final int switching_field;

    public DrawBarLambda(float f, Object obj, int i) {
        this.switching_field = i;
        this.amount = f;
        this.source = obj;
    }

    public DrawBarLambda(Animatable animatable, float f) {
        this.switching_field = 1;
        this.source = animatable;
        this.amount = f;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                LayoutDrawScope scope = (LayoutDrawScope) ((ContentScope) obj);
                // Content is drawn before the gradients so they paint over it.
                scope.drawContent();
                // Fade band width in pixels, reused for both edges.
                float edge = scope.toPx(this.amount);
                Scrollable badge = (Scrollable) this.source;
                // Fade the left edge while content can scroll back
                if (badge.canScrollBack()) {
                    BrushFactory brushFactory = Brush.Companion;
                    // Left band runs from transparent at x 0 to black at x edge, over a
                    // full-height rect of width edge.
                    Size.fillRect(scope, BrushFactory.horizontal(brushFactory, Lists.of(new ChipColor[]{new ChipColor(ChipColor.TRANSPARENT), new ChipColor(ChipColor.BLACK)}), 0.0f, edge), 0L, Packing.size(edge, Sizes.height(scope.delegate.getSize())), 0.0f, null, 6, 58);
                }
                // Fade the right edge while content can scroll forward
                if (badge.canScrollForward()) {
                    BrushFactory brushFactory2 = Brush.Companion;
                    // Right band mirrors the left, starting at width minus edge: width 400 and
                    // edge 24 give 376, going from black to transparent at the far side.
                    Size.fillRect(scope, BrushFactory.horizontal(brushFactory2, Lists.of(new ChipColor[]{new ChipColor(ChipColor.BLACK), new ChipColor(ChipColor.TRANSPARENT)}), Sizes.width(scope.delegate.getSize()) - edge, Sizes.width(scope.delegate.getSize())), Packing.offset(Sizes.width(scope.delegate.getSize()) - edge, 0.0f), Packing.size(edge, Sizes.height(scope.delegate.getSize())), 0.0f, null, 6, 56);
                }
                return Unit.INSTANCE;
            case 1:
                DrawScope drawWithContent = (DrawScope) obj;
                float progress = ((Number) ((Animatable) this.source).currentValue()).floatValue();
                // Alpha is clamped to 0..1, but translation only caps progress at 1: progress 0.5
                // shifts by half of amount, 0 by all of it, and -0.2 by 1.2 times amount.
                float alpha = CommonUtils.clamp(progress, 0.0f, 1.0f);
                LayerProperties layer = (LayerProperties) drawWithContent;
                layer.setAlpha(alpha);
                layer.setTranslationY((1.0f - CommonUtils.atMost(progress, 1.0f)) * this.amount);
                return Unit.INSTANCE;
            default:
                DrawScope drawWithContent2 = (DrawScope) obj;
                float progress2 = ((Number) ((AnimatedColor) this.source).getValue()).floatValue();
                LayerProperties layer2 = (LayerProperties) drawWithContent2;
                // The animated value is used directly as rotation about Z, and shadow elevation is
                // 12 times amount, so amount 0.5 gives 6.
                layer2.setRotationZ(progress2);
                layer2.setShadowElevation(12.0f * this.amount);
                return Unit.INSTANCE;
        }
    }
}
