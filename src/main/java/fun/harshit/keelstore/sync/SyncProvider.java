package fun.harshit.keelstore.sync;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;

// Merged no-argument lambdas without captures; switching_field selects the body.
public final class SyncProvider implements Function0 {
    public final int switching_field;

    public SyncProvider(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 11 map one to one. 12 and any other value, including negatives, fall to
        // the JsonArray element descriptor. Existing numbers must stay put when a case is added, since
        // callers pass them as plain ints.
        switch (this.switching_field) {
            case 0:
                return StoreIngest.installedSources();
            case 1:
                return StoreIngest.updateSources();
            case 2:
                return StoreIngest.catalogueSources();
            case 3:
                return SyncEngine.hasToken();
            case 4:
                return SyncEngine.defaultResolve();
            case 5:
                return SyncEngine.getSources();
            case 6:
                return SyncEngine.getSyncPrefs();
            case 7:
                return SyncEngine.queuedCount();
            case 8:
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(0);
            case 9:
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(1);
            case 10:
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            case 11:
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(3);
            default:
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(4);
        }
    }
}
