package fun.harshit.keelstore.ui;

import D0.A_2;

import M.K_2;

import fun.harshit.keelstore.StoreRow;

// Merged one-argument lambdas without captures; switching_field selects the body.
public final class UiMapper implements T1.c_2 {
    public final int switching_field;

    public UiMapper(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Object invoke(Object arg) {
        // Cases 0 to 5 all expect a u.p_2 argument. 6 expects a StoreRow, 7 a K_2, and 8 or any
        // other value an A_2. The wrong type throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return StoreHomeKt$StoreList$2.scopeContentFirst((u.p_2) arg);
            case 1:
                return StoreHomeKt$StoreList$2.scopeContentSecond((u.p_2) arg);
            case 2:
                return StoreHomeKt$StoreList$2.scopeContentThird((u.p_2) arg);
            case 3:
                return StoreHomeKt$StoreList$2.scopeContentFourth((u.p_2) arg);
            case 4:
                return StoreHomeKt$StoreList$2.scopeContentFifth((u.p_2) arg);
            case 5:
                return StoreHomeKt$StoreList$2.scopeContentSixth((u.p_2) arg);
            case 6:
                return StoreHomeKt$StoreList$2.mapRow((StoreRow) arg);
            case 7:
                return SettingsScreenKt.applySettingsScope((K_2) arg);
            default:
                return StoreHomeKt.configureStoreHomeScope((A_2) arg);
        }
    }
}
