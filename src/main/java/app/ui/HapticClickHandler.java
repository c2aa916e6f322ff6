package app.ui;

import android.os.Build;
import android.view.View;
import app.core.FailureResult;
import app.core.Unit;
import app.functions.NullaryFunction;
import app.result.ErrorMapper;

/**
 * Click wrapper that may give haptic feedback and then always runs the action, whether or not
 * feedback fired.
 */
public final class HapticClickHandler implements NullaryFunction {
    public final int variant;
    public final View view;
    public final NullaryFunction action;

    public HapticClickHandler(View view, NullaryFunction action, int variant) {
        this.variant = variant;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // If reading the setting throws, the failure is replaced by TRUE, so an unreadable
                // setting still gives feedback.
                Object enabled;
                try {
                    enabled = AppColors.getInstance().settings.hapticsEnabled;
                } catch (Throwable e) {
                    enabled = ErrorMapper.createFailure(e);
                }
                if (enabled instanceof FailureResult) {
                    enabled = Boolean.TRUE;
                }
                if (((Boolean) enabled).booleanValue()) {
                    // API 34 and newer use a different feedback constant from older releases.
                    this.view.performHapticFeedback(Build.VERSION.SDK_INT >= 34 ? 26 : 4);
                }
                // Feedback is requested before the action, so it fires even if the action throws.
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                // Variants 1, 2, 4 and 5 ask Composables.hapticsEnabled instead of reading the
                // setting directly.
                if (Composables.hapticsEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                if (Composables.hapticsEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            // Variant 3 and the default use the same fallback as variant 0, but always send the
            // older constant.
            case 3:
                Object enabled2;
                try {
                    enabled2 = AppColors.getInstance().settings.hapticsEnabled;
                } catch (Throwable e) {
                    enabled2 = ErrorMapper.createFailure(e);
                }
                if (enabled2 instanceof FailureResult) {
                    enabled2 = Boolean.TRUE;
                }
                if (((Boolean) enabled2).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                if (Composables.hapticsEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                if (Composables.hapticsEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                Object enabled3;
                try {
                    enabled3 = AppColors.getInstance().settings.hapticsEnabled;
                } catch (Throwable e) {
                    enabled3 = ErrorMapper.createFailure(e);
                }
                if (enabled3 instanceof FailureResult) {
                    enabled3 = Boolean.TRUE;
                }
                if (((Boolean) enabled3).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
