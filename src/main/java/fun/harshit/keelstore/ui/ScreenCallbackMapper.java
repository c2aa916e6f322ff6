/*
 * Maps one argument to a call that also uses one captured value, with the meaning of both set by
 * switching_field. 0 takes an AppEntry and a Boolean, 1 a String and a semantics receiver, 2 a
 * SyncRequestHandler and a Boolean, 3 a Float and a DrawScope, and any other value a State and a
 * GraphicsLayerScope.
 */
package fun.harshit.keelstore.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import app.ui.SyncRequestHandler;

import androidx.compose.runtime.State;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import fun.harshit.keelstore.AppEntry;

import kotlin.jvm.functions.Function1;

// Merged one-argument lambdas capturing one value; switching_field selects the body.
public final class ScreenCallbackMapper implements Function1 {
    public final int switching_field;
    public final Object captured;

    public ScreenCallbackMapper(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    /**
     * This constructor always sets switching_field to 3, so a Float capture is routed to
     * PartsKt.drawInstallRingArc.
     */
    public ScreenCallbackMapper(Float captured) {
        this.switching_field = 3;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        Object captured = this.captured;
        switch (this.switching_field) {
            case 0:
                {
                    // A null argument throws NullPointerException here while unboxing, before
                    // setPinnedFromDetail runs.
                    boolean booleanValue = (Boolean) arg;
                    return AppDetailKt.setPinnedFromDetail((AppEntry) captured, booleanValue);
                }
            case 1:
                return AppTileKt.applyTileScope((String) captured, (SemanticsPropertyReceiver) arg);
            case 2:
                {
                    boolean booleanValue = (Boolean) arg;
                    return SettingsScreenKt.reportShizukuPermission((SyncRequestHandler) captured, booleanValue);
                }
            case 3:
                {
                    Float fraction = (Float) captured;
                    DrawScope scope = (DrawScope) arg;
                    return PartsKt.drawInstallRingArc(fraction, scope);
                }
            // Values 4 and up and all negatives end here, casting captured to State.
            default:
                return PartsKt.pulseUpdateBadge((State) captured, (GraphicsLayerScope) arg);
        }
    }
}
