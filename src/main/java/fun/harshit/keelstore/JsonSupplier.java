/*
 * Defers one store or installer call until invoke by holding both the chosen id and its argument,
 * so the work can be passed around as a Function0.
 */
package fun.harshit.keelstore;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonObject;

public final class JsonSupplier implements Function0 {
    public final int supplierId;
    /**
     * Stored untyped and cast only inside invoke, so a wrong type fails when the function is
     * called, not at construction.
     */
    public final Object input;

    public JsonSupplier(int supplierId, Object input) {
        this.supplierId = supplierId;
        this.input = input;
    }


    @Override
    public final Object invoke() {
        switch (this.supplierId) {
            case 0: {
                return StoreTools.describeApp((JsonObject) this.input);
            }
            case 1: {
                return StoreTools.changelogOf((JsonObject) this.input);
            }
            case 2: {
                return StoreTools.installAppTool((JsonObject) this.input);
            }
            case 3: {
                return StoreTools.openApp((JsonObject) this.input);
            }
            case 4: {
                return StoreTools.pinTool((JsonObject) this.input);
            }
            // Any id other than 0 to 4, negatives included, asks the installer whether the entry
            // is cancelled.
            default: {
                return Installer.isCancelled((AppEntry) this.input);
            }
        }
    }

}
