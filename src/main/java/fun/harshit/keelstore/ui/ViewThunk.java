/*
 * Runs one of two actions over four captured values, and the constructor chosen fixes
 * switching_field. The CoroutineScope constructor sets 0 and leads to
 * PartsKt.refreshWithIndicator. The SyncRequestHandler constructor sets 1 and leads to
 * StoreHomeKt.uninstallConfirmed.
 */
package fun.harshit.keelstore.ui;

import app.ui.SyncRequestHandler;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.view.View;

import fun.harshit.keelstore.AppEntry;

// Merged no-argument lambdas; the constructor used fixes switching_field.
public final class ViewThunk implements Function0 {
    /**
     * Only the two constructors set this, so an instance only ever holds 0 or 1.
     */
    public final int switching_field;
    public final Object source;
    /**
     * extra holds a Context in the uninstall form and a MutableState in the refresh form. subject
     * likewise holds an AppEntry or a View.
     */
    public final Object extra;
    public final Object subject;
    public final MutableState state;

    public ViewThunk(SyncRequestHandler source, Context extra, AppEntry subject, MutableState state) {
        this.switching_field = 1;
        this.source = source;
        this.extra = extra;
        this.subject = subject;
        this.state = state;
    }

    /**
     * The second argument goes to state and the fourth to extra, unlike the field order. invoke
     * then passes them to refreshWithIndicator as source, state, subject, extra.
     */
    public ViewThunk(CoroutineScope source, MutableState state, View subject, MutableState extra) {
        this.switching_field = 0;
        this.source = source;
        this.state = state;
        this.subject = subject;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                {
                    MutableState extra = (MutableState) this.extra;
                    return PartsKt.refreshWithIndicator((CoroutineScope) this.source, this.state, (View) this.subject, extra);
                }
            default:
                {
                    AppEntry subject = (AppEntry) this.subject;
                    return StoreHomeKt.uninstallConfirmed((SyncRequestHandler) this.source, (Context) this.extra, subject, this.state);
                }
        }
    }
}
