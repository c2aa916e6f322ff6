/*
 * Computes the number shown while a value animates. Each call blends a start and an end value,
 * read from two double states, by the Animatable's progress using a cubic ease-out, then rounds
 * the result to the configured number of decimals.
 */
package app.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableDoubleState;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class AnimatedValueRounder implements Function0 {
    public final Animatable animatable;
    public final int decimals;
    public final MutableDoubleState startState;
    public final MutableDoubleState endState;

    public AnimatedValueRounder(Animatable animatable, int decimals, MutableDoubleState startState, MutableDoubleState endState) {
        this.animatable = animatable;
        this.decimals = decimals;
        this.startState = startState;
        this.endState = endState;
    }

    @Override
    public final Object invoke() {
        double start = this.startState.getDoubleValue();
        double value = this.endState.getDoubleValue();
        // Progress is clamped to 0..1, so an overshooting animation cannot push the value past
        // either end.
        double progress = RangesKt.coerceIn(((Number) this.animatable.getValue()).floatValue(), 0.0f, 1.0f);
        // cubic ease-out between the start and end values
        double eased = 1.0d - Math.pow(1.0d - progress, 3.0d);
        // At full progress the end value is kept exactly; before that, start 0, end 100 and
        // progress 0.5 give eased 0.875 and value 87.5.
        if (!(progress >= 1.0d)) {
            value = (value - start) * eased + start;
        }
        int i = this.decimals;
        // Math.rint sends halves to the even neighbour, so 2.5 becomes 2.0.
        if (i <= 0) {
            return Math.rint(value);
        }
        // Decimals above 9 are capped at 9; with 1 decimal, 87.46 becomes rint(874.6)/10 = 87.5.
        double pow = Math.pow(10.0d, i <= 9 ? i : 9);
        return Math.rint(value * pow) / pow;
    }
}
