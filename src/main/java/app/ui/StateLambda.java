/*
 * Focus-change callback that writes a Boolean derived from the new focus state into a
 * MutableState.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusStateImpl;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a FocusStateImpl.
        final FocusStateImpl selectionState = (FocusStateImpl) p1;
        switch (this.kind) {
            case 0: {
                // Kind 0 stores isFocused directly.
                final Boolean selected = selectionState.isFocused();
                this.state.setValue(selected);
                return Unit.INSTANCE;
            }
            default: {
                // Other kinds map ordinals 0, 1 and 2 to true and ordinal 3 to false. Any further
                // ordinal reaches the NoWhenBranchMatchedException throw.
                final int ordinal = selectionState.ordinal();
                boolean booleanValue2 = true;
                if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    booleanValue2 = false;
                }
                this.state.setValue(Boolean.valueOf(booleanValue2));
                return Unit.INSTANCE;
            }
        }
    }
}
