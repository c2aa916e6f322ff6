package fun.harshit.keelstore.ui;

import E1.V1_2;

import M.h0_2;

import T1.a_2;

import android.content.Context;
import android.view.View;

import fun.harshit.keelstore.AppEntry;

// Merged no-argument lambdas; the constructor used fixes switching_field.
public final class ViewThunk implements a_2 {
    public final int switching_field;
    public final Object source;
    public final Object extra;
    public final Object subject;
    public final h0_2 state;

    /**
     * Fixes switching_field to 1. Here extra is a Context and subject an AppEntry.
     */
    public ViewThunk(V1_2 source, Context extra, AppEntry subject, h0_2 state) {
        this.switching_field = 1;
        this.source = source;
        this.extra = extra;
        this.subject = subject;
        this.state = state;
    }

    /**
     * Fixes switching_field to 0. Here extra is an h0_2 and subject a View, so invoke casts extra
     * differently depending on the constructor used.
     */
    public ViewThunk(j2.c_2 source, h0_2 state, View subject, h0_2 extra) {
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
                    h0_2 extra = (h0_2) this.extra;
                    return PartsKt.onViewAction((j2.c_2) this.source, this.state, (View) this.subject, extra);
                }
            default:
                {
                    AppEntry subject = (AppEntry) this.subject;
                    return StoreHomeKt.launchEntryRequest((V1_2) this.source, (Context) this.extra, subject, this.state);
                }
        }
    }
}
