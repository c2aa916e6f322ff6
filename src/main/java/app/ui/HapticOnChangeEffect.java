package app.ui;

import android.view.View;
import app.concurrent.CoroutineScope;
import app.core.FailureResult;
import app.core.Unit;
import app.coroutines.Continuation;
import app.coroutines.impl.SuspendLambda2;
import app.functions.BinaryFunction;
import app.result.ErrorMapper;
import app.runtime.MutableState;

/**
 * Coroutine body that records a new boolean value and may give haptic feedback once per change.
 */
public final class HapticOnChangeEffect extends SuspendLambda2 implements BinaryFunction {
    public final boolean targetValue;
    public final boolean withHaptics;
    public final View view;
    public final MutableState lastValue;

    public HapticOnChangeEffect(boolean targetValue, boolean withHaptics, View view, MutableState lastValue, Continuation continuation) {
        super(2, continuation);
        this.targetValue = targetValue;
        this.withHaptics = withHaptics;
        this.view = view;
        this.lastValue = lastValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance carrying the same captured values.
        return new HapticOnChangeEffect(this.targetValue, this.withHaptics, this.view, this.lastValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HapticOnChangeEffect hapticOnChangeEffect = (HapticOnChangeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so it runs to completion here and the result is Unit.
        hapticOnChangeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result.
        ErrorMapper.throwOnFailure(obj);
        MutableState mutableState = this.lastValue;
        // Acts only on a change. The state is updated before feedback, so running again with the
        // same target does nothing.
        if (this.targetValue != ((Boolean) mutableState.getValue()).booleanValue()) {
            mutableState.setValue(Boolean.valueOf(this.targetValue));
            if (this.withHaptics) {
                Object enabled;
                try {
                    enabled = AppColors.getInstance().settings.hapticsEnabled;
                } catch (Throwable e) {
                    enabled = ErrorMapper.createFailure(e);
                }
                // An unreadable setting counts as enabled.
                if (enabled instanceof FailureResult) {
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
