/*
 * Click callback that optionally plays haptic feedback and then always runs the wrapped action.
 * The variant decides where the haptics switch comes from and which feedback constant is used.
 * Variants 0, 3 and the default read the haptics setting from the current theme, treating any
 * failure as enabled. The remaining variants ask AppComponents.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HapticClickHandler implements Function0 {
    public final int variant;
    public final View view;
    public final Function0 action;

    public HapticClickHandler(View view, Function0 action, int variant) {
        this.variant = variant;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Variants 1 and 4 behave the same, as do 2 and 5, and 3 and the default.
        switch (this.variant) {
            case 0:
                Object enabled;
                // The settings read is wrapped so that a throw cannot stop the click action from
                // running.
                try {
                    enabled = AppTheme.current().getSettings().getHapticsEnabled();
                } catch (Throwable e) {
                    enabled = ResultKt.createFailure(e);
                }
                // If reading the setting failed, haptics default to on rather than silently
                // turning off.
                if (enabled instanceof Result.Failure) {
                    enabled = Boolean.TRUE;
                }
                if (((Boolean) enabled).booleanValue()) {
                    // The feedback constant depends on the platform level: one value from API 34
                    // onward, another below it.
                    this.view.performHapticFeedback(Build.VERSION.SDK_INT >= 34 ? 26 : 4);
                }
                // The action runs whether or not feedback was played, and always after it.
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                // Variants 1, 2, 4 and 5 ask AppComponents.isFeatureEnabled instead of reading the
                // setting directly.
                if (AppComponents.isFeatureEnabled()) {
                    // These variants use a different feedback constant from the settings-driven
                    // ones.
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                if (AppComponents.isFeatureEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            // Same flow as variant 0, but with one feedback constant on every API level.
            case 3:
                Object enabled2;
                try {
                    enabled2 = AppTheme.current().getSettings().getHapticsEnabled();
                } catch (Throwable e) {
                    enabled2 = ResultKt.createFailure(e);
                }
                if (enabled2 instanceof Result.Failure) {
                    enabled2 = Boolean.TRUE;
                }
                if (((Boolean) enabled2).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                if (AppComponents.isFeatureEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                if (AppComponents.isFeatureEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            // Any variant number not listed above falls through to this settings-driven path.
            default:
                Object enabled3;
                try {
                    enabled3 = AppTheme.current().getSettings().getHapticsEnabled();
                } catch (Throwable e) {
                    enabled3 = ResultKt.createFailure(e);
                }
                if (enabled3 instanceof Result.Failure) {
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
