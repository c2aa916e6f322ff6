/*
 * Semantics callback that reports a progress value to accessibility as progress-bar range info.
 */
package app.ui;

import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class DimensionLambda implements Function1 {
    public final float size;

    public DimensionLambda(float size) {
        this.size = size;
    }

    @Override
    public final Object invoke(Object p1) {
        final SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) p1;
        // The range is fixed at 0 to 1 with 0 steps (continuous), so size is read as a fraction;
        // for example, 0.4 sits 40% of the way along the range.
        final ClosedFloatingPointRange range = RangesKt.rangeTo(0.0f, 1.0f);
        ProgressBarRangeInfo rangeInfo = new ProgressBarRangeInfo(this.size, range, 0);
        final SemanticsPropertyKey key = SemanticsProperties.INSTANCE.getProgressBarRangeInfo();
        semantics.set(key, rangeInfo);
        return Unit.INSTANCE;
    }
}
