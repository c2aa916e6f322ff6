/*
 * Runs as a WorkManager job that sets up StoreEnv before the background store check, and reports
 * success once that check has run.
 */
package `fun`.harshit.keelstore

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class UpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        StoreEnv.init(applicationContext)
        // Any exception from the check is swallowed, so a failing check never makes WorkManager
        // retry this job.
        runCatching { Store.backgroundCheck(applicationContext) }
        return Result.success()
    }
}
