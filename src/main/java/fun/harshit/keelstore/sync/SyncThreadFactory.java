/*
 * Creates threads for an executor by delegating each newThread call. 0 goes to
 * StoreIngest.newSyncThread and every other value goes to SyncEngine.createSyncThread, with the
 * runnable passed through unchanged.
 */
package fun.harshit.keelstore.sync;

import java.util.concurrent.ThreadFactory;

// Shared thread factory; switching_field picks which component creates the thread.
public final class SyncThreadFactory implements ThreadFactory {
    public final int switching_field;

    public SyncThreadFactory(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.switching_field) {
            case 0:
                return StoreIngest.newSyncThread(runnable);
            default:
                return SyncEngine.createSyncThread(runnable);
        }
    }
}
