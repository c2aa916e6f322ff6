/*
 * Maps one argument through one of nine static methods with no captured state, and switching_field
 * also fixes the argument's type. 0 to 5 take a LazyListScope for StoreHomeKt's six scopeContent
 * methods. 6 takes a StoreRow for rowKey, 7 a DisposableEffectScope for applySettingsScope, and
 * any other value a semantics receiver for announceBatchProgress.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

import fun.harshit.keelstore.StoreRow;

// Merged one-argument lambdas without captures; switching_field selects the body.
public final class UiMapper implements Function1 {
    public final int switching_field;

    public UiMapper(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Object invoke(Object arg) {
        // One instance accepts only the type its case expects, so an argument of another type
        // fails at the cast with ClassCastException.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt.scopeContentFirst((LazyListScope) arg);
            case 1:
                return StoreHomeKt.scopeContentSecond((LazyListScope) arg);
            case 2:
                return StoreHomeKt.scopeContentThird((LazyListScope) arg);
            case 3:
                return StoreHomeKt.scopeContentFourth((LazyListScope) arg);
            case 4:
                return StoreHomeKt.scopeContentFifth((LazyListScope) arg);
            case 5:
                return StoreHomeKt.scopeContentSixth((LazyListScope) arg);
            case 6:
                return StoreHomeKt.rowKey((StoreRow) arg);
            case 7:
                return SettingsScreenKt.applySettingsScope((DisposableEffectScope) arg);
            default:
                return StoreHomeKt.announceBatchProgress((SemanticsPropertyReceiver) arg);
        }
    }
}
