/*
 * Coroutine body that records a new boolean value and optionally plays haptic feedback when that
 * value changes. It compares the captured target value against a shared MutableState. Only on a
 * difference does it update the state and, if requested and allowed by the haptics setting,
 * perform feedback. Because the state is written before feedback is considered, running it again
 * with the same target does nothing. There is no suspension point, so the body finishes in one
 * step.
 */
package app.ui;

import android.view.View;
import androidx.compose.runtime.MutableState;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HapticOnChangeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean targetValue;
    public final boolean withHaptics;
    public final View view;
    public final MutableState lastValue;

    public HapticOnChangeEffect(boolean targetValue, boolean withHaptics, View view, MutableState lastValue, Continuation continuation) {
        // Arity 2 matches the (CoroutineScope, Continuation) signature of invoke.
        super(2, continuation);
        this.targetValue = targetValue;
        this.withHaptics = withHaptics;
        this.view = view;
        this.lastValue = lastValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance carrying the same captured values and the new
        // continuation.
        return new HapticOnChangeEffect(this.targetValue, this.withHaptics, this.view, this.lastValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new instance runs its body at once, and Unit is returned because the body never
        // suspends.
        HapticOnChangeEffect hapticOnChangeEffect = (HapticOnChangeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        hapticOnChangeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the value it was resumed with is a failure, this rethrows it before any state is
        // touched.
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.lastValue;
        // Equal values mean no change, so neither the state nor the haptics are touched.
        if (this.targetValue != ((Boolean) mutableState.getValue()).booleanValue()) {
            mutableState.setValue(Boolean.valueOf(this.targetValue));
            if (this.withHaptics) {
                Object enabled;
                try {
                    // A failed settings read is turned into a failure result instead of
                    // propagating out of the coroutine.
                    enabled = AppTheme.current().getSettings().getHapticsEnabled();
                } catch (Throwable e) {
                    enabled = ResultKt.createFailure(e);
                }
                if (enabled instanceof Result.Failure) {
                    // As with click handling, an unreadable setting counts as haptics enabled.
                    enabled = Boolean.TRUE;
                }
                if (((Boolean) enabled).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
