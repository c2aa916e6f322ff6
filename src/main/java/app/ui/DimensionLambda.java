package app.ui;

import core.Unit;
import functions.UnaryFunction;
import list.DividerSpec;
import list.ListAnimator;
import list.ListAnimatorDefaults;
import list.ListDefaults;
import list.ListScope;
import props.SpringParams;
import spec.SpringSpec;

/**
 * Animates a divider of the captured size into the list.
 */
public final class DimensionLambda implements UnaryFunction {
    public final float size;

    public DimensionLambda(float size) {
        this.size = size;
    }

    @Override
    public final Object invoke(Object p1) {
        final ListScope list = (ListScope) p1;
        final Object companion = DividerSpec.Companion;
        final SpringSpec spring = new SpringSpec(1.0f);
        // Every call builds a fresh spring and divider spec, so no animation spec is shared
        // between invocations.
        DividerSpec divider = new DividerSpec(this.size, spring, 0);
        final SpringParams[] specs = ListDefaults.specs;
        final ListAnimator animator = ListAnimatorDefaults.animator;
        final SpringParams spec = ListDefaults.specs[1];
        animator.animate(list, divider);
        return Unit.INSTANCE;
    }
}
