package app.ui;

import core.NoWhenBranchException;
import core.Unit;
import functions.UnaryFunction;
import runtime.MutableState;
import selection.SelectionState;

/**
 * Copies a selection state into a boolean state.
 */
public final class StateLambda implements UnaryFunction {
    public final int kind;
    public final MutableState state;

    public StateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        final SelectionState selectionState = (SelectionState) p1;
        switch (this.kind) {
            case 0: {
                // Kind 0 copies isSelected as it is.
                final Boolean selected = selectionState.isSelected();
                this.state.setValue(selected);
                return Unit.INSTANCE;
            }
            default: {
                // Ordinals 0 to 2 map to true and ordinal 3 maps to false. Any other ordinal
                // throws NoWhenBranchException.
                final int ordinal = selectionState.ordinal();
                boolean booleanValue2 = true;
                if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchException();
                    }
                    booleanValue2 = false;
                }
                this.state.setValue(Boolean.valueOf(booleanValue2));
                return Unit.INSTANCE;
            }
        }
    }
}
