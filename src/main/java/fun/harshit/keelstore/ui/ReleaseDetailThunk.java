/*
 * Holds three captured objects and, when invoked, hands them to a handler picked by
 * switching_field. Values 0 to 2 read them as a Function2 callback, an AppEntry and a Release for
 * AppDetailKt's three dispatchRelease methods. Any other value reads all three as MutableState
 * holders for StoreHomeKt.goBack.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import fun.harshit.keelstore.AppEntry;
import fun.harshit.keelstore.Release;

// Merged no-argument lambdas capturing three values; switching_field selects the body.
public final class ReleaseDetailThunk implements Function0 {
    public final int switching_field;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The captures are stored as Object, so the types they must have follow from the switch value
     * passed last, and a wrong combination fails only on invoke.
     */
    public ReleaseDetailThunk(Object first, Object second, Object third, int switching_field) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                {
                    Release release = (Release) this.third;
                    return AppDetailKt.dispatchReleaseFirst((Function2) this.first, (AppEntry) this.second, release);
                }
            case 1:
                {
                    Release release = (Release) this.third;
                    return AppDetailKt.dispatchReleaseSecond((Function2) this.first, (AppEntry) this.second, release);
                }
            case 2:
                {
                    Release release = (Release) this.third;
                    return AppDetailKt.dispatchReleaseThird((Function2) this.first, (AppEntry) this.second, release);
                }
            default:
                {
                    // Here third is a MutableState, not a Release, and first and second are also
                    // state holders rather than a callback and an entry.
                    MutableState state = (MutableState) this.third;
                    return StoreHomeKt.goBack((MutableState) this.first, (MutableState) this.second, state);
                }
        }
    }
}
