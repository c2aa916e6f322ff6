/*
 * Replays a call to StoreHomeKt.StoreList whenever Compose invokes it with a composer and flags.
 * All eighteen content arguments are captured at construction and passed back in the same order,
 * so the list is drawn with the values it had when this object was built. The two changed masks
 * are captured too. The first gets bit 0 forced on before both go through updateChangedFlags.
 */
package fun.harshit.keelstore.ui;

import app.ui.ThemeState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

// Captures every argument of the store home content and forwards them on each composition.
public final class StoreHomeFunction implements Function2 {
    public final List items;
    public final List otherItems;
    public final String text;
    public final Function1 onTextChange;
    public final String secondText;
    public final Function1 onSecondTextChange;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final ThemeState state;
    public final String label;
    public final String secondLabel;
    public final Function1 onFirstAction;
    public final Function1 onSecondAction;
    public final Function1 onThirdAction;
    public final Function1 onFourthAction;
    public final Function0 onFirstEvent;
    public final Function0 onSecondEvent;
    public final int changed;
    public final int changed1;

    /**
     * Parameters are passed to StoreList in this same order. Several adjacent ones share a type,
     * such as the three booleans and the four Function1 actions, so a swapped pair still compiles
     * and the order has to be checked by hand.
     */
    public StoreHomeFunction(List items, List otherItems, String text, Function1 onTextChange, String secondText,
            Function1 onSecondTextChange, boolean firstFlag, boolean secondFlag, boolean thirdFlag, ThemeState state,
            String label, String secondLabel, Function1 onFirstAction, Function1 onSecondAction, Function1 onThirdAction,
            Function1 onFourthAction, Function0 onFirstEvent, Function0 onSecondEvent, int changed, int changed1) {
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

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int intValue = (Integer) flagsObj;
        int changed = this.changed;
        int changed1 = this.changed1;
        // Only the first mask is OR-ed with 1, and changed1 goes to updateChangedFlags as stored.
        // For example, changed 0 and changed1 8 enter those calls as 1 and 8.
        StoreHomeKt.StoreList(items, otherItems, text, onTextChange, secondText,
                onSecondTextChange, firstFlag, secondFlag, thirdFlag, state, label, secondLabel, onFirstAction,
                onSecondAction, onThirdAction, onFourthAction, onFirstEvent, onSecondEvent,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1));
        return Unit.INSTANCE;
    }
}
