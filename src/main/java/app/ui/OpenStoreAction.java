package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class OpenStoreAction implements Function0 {
    public final int kind;
    public final Object payload;

    public OpenStoreAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 0 needs a Context payload, and any other kind needs a SerialDescriptorImpl payload. A
     * wrong payload type throws ClassCastException.
     */
    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                Context context = (Context) payload;
                try {
                    Uri uri = Uri.parse("keelstore://app/keelstore");
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the activity. If
                    // the start fails, the failure goes to o0.f_2.t and unit is still returned.
                    context.startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(268435456));
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                return Unit.INSTANCE;
            default:
                return ((SerialDescriptorImpl) payload).hashCode();
        }
    }
}
