package app.ui;

import core.Unit;
import functions.UnaryFunction;
import list.ListDefaults;
import list.ListScope;

/**
 * Adds a list section headed by the captured text, and every kind emits the same section call.
 */
public final class SectionLambda implements UnaryFunction {
    public final int kind;
    public final String text;

    public SectionLambda(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1) {
        final ListScope listScope = (ListScope) p1;
        switch (this.kind) {
            case 0: {
                ListDefaults.section(text, listScope);
                return Unit.INSTANCE;
            }
            case 1: {
                ListDefaults.section(text, listScope);
                return Unit.INSTANCE;
            }
            default: {
                ListDefaults.section(text, listScope);
                return Unit.INSTANCE;
            }
        }
    }
}
