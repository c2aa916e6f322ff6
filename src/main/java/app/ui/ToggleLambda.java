/*
 * Replays one of three row composables with stored arguments when invoked with a Composer,
 * returning Unit. Kind 0 calls DesignComponents.DsSwitchRow, kinds 1 and 2 both call
 * AppComponents.switchRow, and any other kind calls DsSectionHeader. state holds a UnaryFunction
 * for the switch rows and a ComposableBlock for the header, and is cast to match.
 */
package app.ui;

import content.ComposableBlock;
import core.AnyFunction;
import core.Unit;
import functions.BinaryFunction;
import functions.UnaryFunction;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerUtils;

public final class ToggleLambda implements BinaryFunction {
    public final int kind;
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean enabled;
    public final boolean selected;
    public final AnyFunction state;
    public final int flags;

    /**
     * Fixes kind at 3, which is the header branch, and stores the ComposableBlock in state.
     */
    public ToggleLambda(String title, Modifier modifier, String subtitle, boolean enabled, boolean selected, ComposableBlock state, int flags) {
        this.kind = 3;
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.flags = flags;
    }

    /**
     * Takes kind from the caller. state is a UnaryFunction here, which only kinds 0 to 2 cast
     * correctly; a larger kind fails the ComposableBlock cast.
     */
    public ToggleLambda(String title, boolean enabled, UnaryFunction state, Modifier modifier, String subtitle, boolean selected, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.enabled = enabled;
        this.state = state;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.selected = selected;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each branch ignores p2 and passes flags with bit 0 set through
        // ComposerUtils.updateChangedFlags.
        switch (this.kind) {
            case 0: {
                final Composer obj = (Composer) p1;
                DesignComponents.DsSwitchRow(this.title, this.enabled, (UnaryFunction) this.state, modifier, subtitle, selected, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer obj = (Composer) p1;
                AppComponents.switchRow(title, enabled, (UnaryFunction) state, modifier, subtitle, selected, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer obj = (Composer) p1;
                AppComponents.switchRow(title, enabled, (UnaryFunction) state, modifier, subtitle, selected, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer obj = (Composer) p1;
                DesignComponents.DsSectionHeader(title, modifier, subtitle, enabled, selected, (ComposableBlock) state, obj, ComposerUtils.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
