/*
 * Supplies values on demand with no captured state, calling one static method chosen by
 * switching_field. 0 calls SettingsScreenKt.clearQueueFromSettings and 1 calls
 * AppDetailKt.initialDetailState. Values 2 to 7 reach StoreHomeKt's createFirstState to
 * createSixthState in order.
 */
package fun.harshit.keelstore.ui;

import kotlin.jvm.functions.Function0;

// Merged no-argument lambdas without captures; switching_field selects the body.
public final class DefaultsSupplier implements Function0 {
    public final int switching_field;

    public DefaultsSupplier(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return SettingsScreenKt.clearQueueFromSettings();
            case 1:
                return AppDetailKt.initialDetailState();
            case 2:
                return StoreHomeKt.createFirstState();
            case 3:
                return StoreHomeKt.createSecondState();
            case 4:
                return StoreHomeKt.createThirdState();
            case 5:
                return StoreHomeKt.createFourthState();
            case 6:
                return StoreHomeKt.createFifthState();
            case 7:
                return StoreHomeKt.createSixthState();
            // Values 8 and up and all negatives reach createSeventhState, so adding a case for any
            // of them changes what an existing caller gets.
            default:
                return StoreHomeKt.createSeventhState();
        }
    }
}
