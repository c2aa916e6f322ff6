/*
 * Maps one argument to a call that also uses two captured objects, whose types depend on
 * switching_field. With 0 the captures are two MutableState holders and the argument is a String
 * for StoreHomeKt.selectApp. With any other value they are a Context and a SyncRequestHandler, and
 * the argument is an AppEntry for openFromHome.
 */
package fun.harshit.keelstore.ui;

import app.ui.SyncRequestHandler;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import fun.harshit.keelstore.AppEntry;

import kotlin.jvm.functions.Function1;

// Merged one-argument lambdas capturing two values; switching_field selects the body.
public final class EntryMapper implements Function1 {
    public final int switching_field;
    public final Object first;
    public final Object second;

    /**
     * first and second are typed Object, so a mismatched pair is only caught by the casts in
     * invoke, as ClassCastException.
     */
    public EntryMapper(Object first, int switching_field, Object second) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.switching_field) {
            case 0:
                {
                    String text = (String) arg;
                    return StoreHomeKt.selectApp((MutableState) this.first, (MutableState) this.second, text);
                }
            default:
                {
                    AppEntry entry = (AppEntry) arg;
                    return StoreHomeKt.openFromHome((Context) this.first, (SyncRequestHandler) this.second, entry);
                }
        }
    }
}
