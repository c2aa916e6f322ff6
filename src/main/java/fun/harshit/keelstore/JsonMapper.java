/*
 * Packs many one-argument functions into one Function1 class selected by mapperId: invoke casts
 * its argument to the type that id expects and hands it to a store tool, a sync helper or a
 * serialization step. Ids 0 to 17 take a JsonObject of tool arguments, 18 to 23 take a string or a
 * store record to format, 24 and 25 convert map entries and bytes, 26 to 28 serve serializer
 * setup, and any other id formats a map entry as a key-value pair. If the argument has the wrong
 * type for its id, invoke fails with ClassCastException.
 */
package fun.harshit.keelstore;

import fun.harshit.keelstore.sync.Snap;
import fun.harshit.keelstore.sync.SyncKeys;

import java.util.Map;

import kotlin.Unit;

import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

public final class JsonMapper implements kotlin.jvm.functions.Function1 {
    public final int mapperId;

    public JsonMapper(int mapperId) {
        this.mapperId = mapperId;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mapperId) {
            case 0: {
                // The cast runs even though summary ignores the object, so a non-JsonObject
                // argument throws here.
                JsonObject obj = (JsonObject) p1;
                return StoreTools.summary();
            }
            case 1: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.updateAll(obj);
            }
            case 2: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.queueStatus(obj);
            }
            case 3: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.pinTool(obj);
            }
            case 4: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.uninstallTool(obj);
            }
            case 5: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.openApp(obj);
            }
            case 6: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.settingsStatus(obj);
            }
            case 7: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.setSetting(obj);
            }
            case 8: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.setAutoUpdate(obj);
            }
            case 9: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.listApps(obj);
            }
            case 10: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.installedApps(obj);
            }
            case 11: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.availableApps(obj);
            }
            case 12: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.listUpdates(obj);
            }
            case 13: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.describeApp(obj);
            }
            case 14: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.changelogOf(obj);
            }
            case 15: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.refreshCatalog(obj);
            }
            case 16: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.installAppTool(obj);
            }
            case 17: {
                JsonObject obj = (JsonObject) p1;
                return StoreTools.updateAppTool(obj);
            }
            // From id 18 on there is no JsonObject cast; each case casts to its own argument type.
            case 18: {
                return StoreTools.passThrough((String) p1);
            }
            case 19: {
                return StoreTools.formatUpdatableRow((StoreRow) p1);
            }
            case 20: {
                return StoreTools.formatAvailableRow((StoreRow) p1);
            }
            case 21: {
                return StoreTools.versionLine((StoreRow) p1);
            }
            case 22: {
                return StoreTools.formatQueueItem((QItem) p1);
            }
            case 23: {
                return StoreTools.formatRelease((Release) p1);
            }
            case 24: {
                // A raw Map.Entry goes to Snap.fromEntry; its key and value types are whatever the
                // caller's map holds.
                return Snap.fromEntry((Map.Entry) p1);
            }
            case 25: {
                return SyncKeys.hexByte((Byte) p1);
            }
            case 26: {
                // Ids 26 to 28 stand for descriptor-builder lambdas of kotlinx.serialization; the builder is not read.
                return Unit.INSTANCE;
            }
            // Like 26, this returns Unit and leaves the argument unread.
            case 27: {
                return Unit.INSTANCE;
            }
            case 28: {
                // Returns the descriptor of the generic JsonElement serializer and ignores the
                // argument.
                return JsonElementSerializer.INSTANCE.getDescriptor();
            }
            default: {
                // Reached by every id above 28 and by negative ids; JsonPrimitive turns the key
                // into a quoted JSON string, so an entry with key name and value 3 yields
                // "name":3.
                return JsonElementKt.JsonPrimitive((String) ((Map.Entry) p1).getKey()) + ":" + ((Map.Entry) p1).getValue();
            }
        }
    }
}
