/*
 * Wraps a Boolean callback so a haptic effect plays on the view before the callback runs. Kind 0
 * gates feedback on AppComponents.isFeatureEnabled and picks the constant from the platform level
 * and the value. Any other kind reads the haptics setting from the current theme. In both kinds
 * the wrapped action runs whether or not feedback played.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HapticLambda implements Function1 {
    public final int kind;
    public final View view;
    public final Function1 action;

    public HapticLambda(View view, Function1 action, int kind) {
        this.kind = kind;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                // p1 must be a non-null Boolean here, because it is unboxed.
                final boolean booleanValue = ((Boolean) p1).booleanValue();
                if (AppComponents.isFeatureEnabled()) {
                    int hapticFeedbackConstant;
                    // On API 34 and up, true and false get different constants; older versions use
                    // one constant for both.
                    if (Build.VERSION.SDK_INT >= 34) {
                        if (booleanValue) {
                            hapticFeedbackConstant = 21;
                        }
                        else {
                            hapticFeedbackConstant = 22;
                        }
                    }
                    else {
                        hapticFeedbackConstant = 6;
                    }
                    this.view.performHapticFeedback(hapticFeedbackConstant);
                }
                // The original p1 object is forwarded, not the unboxed value.
                this.action.invoke(p1);
                return Unit.INSTANCE;
            }
            default: {
                final Boolean checked = (Boolean) p1;
                Object hapticsEnabled;
                try {
                    // Any exception from the settings lookup is caught and wrapped as a Result
                    // failure rather than thrown onward.
                    hapticsEnabled = AppTheme.current().getSettings().getHapticsEnabled();
                } catch (Throwable e) {
                    hapticsEnabled = ResultKt.createFailure(e);
                }
                // A failed lookup counts as enabled
                if ((Boolean) (hapticsEnabled instanceof Result.Failure ? Boolean.TRUE : hapticsEnabled)) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke(checked);
                return Unit.INSTANCE;
            }
        }
    }
}
