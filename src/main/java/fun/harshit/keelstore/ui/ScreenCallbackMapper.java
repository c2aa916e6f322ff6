package fun.harshit.keelstore.ui;

import D0.A_2;

import E1.V1_2;
import E1.j_2;

import M.m1_2;

import app.graphics.O_2;

import fun.harshit.keelstore.AppEntry;

// Merged one-argument lambdas capturing one value; switching_field selects the body.
public final class ScreenCallbackMapper implements T1.c_2 {
    public final int switching_field;
    public final Object captured;

    public ScreenCallbackMapper(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    /**
     * Fixes switching_field to 3, the drawInstallRingArc case, so captured is always a Float for
     * instances built here.
     */
    public ScreenCallbackMapper(Float captured) {
        this.switching_field = 3;
        float dimension = j_2.a;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        Object captured = this.captured;
        // Cases 0 and 2 unbox arg as Boolean, so a null arg throws NullPointerException. 4 and any
        // other value need an m1_2 capture and an O_2 argument.
        switch (this.switching_field) {
            case 0:
                {
                    boolean booleanValue = (Boolean) arg;
                    return AppDetailKt$AppDetail$2.onEntryToggled((AppEntry) captured, booleanValue);
                }
            case 1:
                return AppTileKt$AppTile$2.applyTileScope((String) captured, (A_2) arg);
            case 2:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt$SettingsScreen$3$1$1$1$1.onHandlerToggled((V1_2) captured, booleanValue);
                }
            case 3:
                {
                    Float fraction = (Float) captured;
                    h0.f_2 scope = (h0.f_2) arg;
                    float dimension = j_2.a;
                    return PartsKt.drawInstallRingArc(fraction, scope);
                }
            default:
                return PartsKt.drawUpdateBadgeDot((m1_2) captured, (O_2) arg);
        }
    }
}
