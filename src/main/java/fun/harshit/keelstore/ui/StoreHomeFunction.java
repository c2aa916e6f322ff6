package fun.harshit.keelstore.ui;

import E1.d1_2;

import M.m_2;

import T1.a_2;

import java.util.List;

// Captures every argument of the store home content and forwards them on each composition.
public final class StoreHomeFunction implements T1.e_2 {
    public final List items;
    public final List otherItems;
    public final String text;
    public final T1.c_2 onTextChange;
    public final String secondText;
    public final T1.c_2 onSecondTextChange;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final d1_2 state;
    public final String label;
    public final String secondLabel;
    public final T1.c_2 onFirstAction;
    public final T1.c_2 onSecondAction;
    public final T1.c_2 onThirdAction;
    public final T1.c_2 onFourthAction;
    public final a_2 onFirstEvent;
    public final a_2 onSecondEvent;
    public final int changed;
    public final int changed1;

    /**
     * Arguments are stored as given and the fields are final. Every composition therefore forwards
     * the values captured here, and new values need a new instance.
     */
    public StoreHomeFunction(List items, List otherItems, String text, T1.c_2 onTextChange, String secondText,
            T1.c_2 onSecondTextChange, boolean firstFlag, boolean secondFlag, boolean thirdFlag, d1_2 state,
            String label, String secondLabel, T1.c_2 onFirstAction, T1.c_2 onSecondAction, T1.c_2 onThirdAction,
            T1.c_2 onFourthAction, a_2 onFirstEvent, a_2 onSecondEvent, int changed, int changed1) {
        this.items = items;
        this.otherItems = otherItems;
        this.text = text;
        this.onTextChange = onTextChange;
        this.secondText = secondText;
        this.onSecondTextChange = onSecondTextChange;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.state = state;
        this.label = label;
        this.secondLabel = secondLabel;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onFirstEvent = onFirstEvent;
        this.onSecondEvent = onSecondEvent;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Forwards all twenty captures in constructor order, then the composer and flags. The call is
     * positional, so renderStoreHomeContent's parameter order must match.
     */
    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        m_2 composer = (m_2) composerObj;
        // A null flags argument throws NullPointerException on unboxing.
        int intValue = (Integer) flagsObj;
        int changed = this.changed;
        int changed1 = this.changed1;
        return StoreHomeKt.renderStoreHomeContent(items, otherItems, text, onTextChange, secondText,
                onSecondTextChange, firstFlag, secondFlag, thirdFlag, state, label, secondLabel, onFirstAction,
                onSecondAction, onThirdAction, onFourthAction, onFirstEvent, onSecondEvent, changed, changed1,
                composer, intValue);
    }
}
