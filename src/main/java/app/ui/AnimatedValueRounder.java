package app.ui;

import app.animation.Animatable;
import app.functions.NullaryFunction;
import app.math.MathUtils;
import app.numbers.UnitConversions;
import app.runtime.AnimatedFloatState;

public final class AnimatedValueRounder implements NullaryFunction {
    public final Animatable animatable;
    public final int decimals;
    public final AnimatedFloatState startState;
    public final AnimatedFloatState endState;

    public AnimatedValueRounder(Animatable animatable, int decimals, AnimatedFloatState startState, AnimatedFloatState endState) {
        this.animatable = animatable;
        this.decimals = decimals;
        this.startState = startState;
        this.endState = endState;
    }

    @Override
    public final Object invoke() {
        double start = this.startState.doubleValue();
        double value = this.endState.doubleValue();
        // Progress is clamped, so an overshooting animation cannot extrapolate past the end value.
        double progress = MathUtils.coerceIn(((Number) this.animatable.getValue()).floatValue(), 0.0f, 1.0f);
        // cubic ease-out between the start and end values
        double eased = 1.0d - Math.pow(1.0d - progress, 3.0d);
        // At full progress the end value is returned as is. Halfway, progress 0.5 eases to 0.875,
        // so a move from 0 to 100 yields 87.5.
        if (!(progress >= 1.0d)) {
            value = (value - start) * eased + start;
        }
        int i = this.decimals;
        // Zero or negative decimals round to a whole number.
        if (i <= 0) {
            return UnitConversions.round(value);
        }
        // Decimals are capped at 9. With 2, 87.456 becomes round(8745.6) / 100.
        double pow = Math.pow(10.0d, i <= 9 ? i : 9);
        return UnitConversions.round(value * pow) / pow;
    }
}
