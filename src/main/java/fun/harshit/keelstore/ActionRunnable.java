/*
 * Wraps one of three static store actions as a Runnable, picked by the id fixed at construction.
 */
package fun.harshit.keelstore;

import fun.harshit.keelstore.sync.StoreIngest;

public final class ActionRunnable implements Runnable {
    public final int actionId;

    public ActionRunnable(int actionId) {
        this.actionId = actionId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (actionId) {
            case 0:
                MainActivity.bumpStore();
                return;
            case 1:
                StoreIngest.safeInventory();
                return;
            // Every id other than 0 or 1, negatives included, runs the scheduled inventory.
            default:
                StoreIngest.runScheduledInventory();
                return;
        }
    }
}
