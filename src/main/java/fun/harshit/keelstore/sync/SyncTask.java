/*
 * Runs one of two record emissions on whichever thread executes it. 0 passes the captured object
 * as a single SyncRec to emitRecord, and any other value passes it as a List to emitAllRecords.
 */
package fun.harshit.keelstore.sync;

import java.util.List;

// Merged runnables; switching_field selects the body.
public final class SyncTask implements Runnable {
    public final int switching_field;
    public final Object captured;

    public SyncTask(int switching_field, Object captured) {
        this.switching_field = switching_field;
        this.captured = captured;
    }

    @Override
    public final void run() {
        // The cast happens only inside run, so a capture of the wrong type fails on the executing
        // thread, not at construction.
        switch (this.switching_field) {
            case 0:
                SyncEngine.emitRecord((SyncRec) this.captured);
                return;
            default:
                SyncEngine.emitAllRecords((List) this.captured);
                return;
        }
    }
}
