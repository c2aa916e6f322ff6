/*
 * Runs SyncEngine end to end against an in-process IngestServer on a free port with token tok. An
 * install recorded through StoreIngest is queued, uploaded and counted as sent; resendAll sends
 * again; with sync off nothing is queued. Sending is asynchronous, so awaitSent polls both the
 * server's stored events and SyncEngine's status line.
 */
package `fun`.harshit.keelstore.sync

import IngestServer
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelstore.AppEntry
import `fun`.harshit.keelstore.InstallResult
import `fun`.harshit.keelstore.Release
import `fun`.harshit.keelstore.StoreEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncEngineTest {
    /**
     * Port 0 takes any free port, read back with port(); batches of up to 200 events are accepted,
     * and with no file events are kept in memory only.
     */
    private val server = IngestServer(0, "tok", 200, null)

    @After
    fun tearDown() = server.stop()

    private val gym = AppEntry("gym", "Gym", "", "fun.sampledev.gym", 28, Release("1.0", 3, "u", "s", "", ""))

    /**
     * Counts stored events whose JSON text carries the install message.
     */
    private fun installs() = server.events().count { "\"message\":\"Installed\"" in it }

    /** Waits until [done] and the status line counts every stored event as sent, then checks both. */
    private fun awaitSent(done: () -> Boolean) {
        // Matches only when nothing is queued or failed and every event the server stored is
        // counted as sent.
        val sent = { SyncEngine.statusLine().startsWith("0 queued, ${server.events().size} sent, 0 failed") }
        // Polls every 50 ms for at most 10 seconds; the assertions after the loop then decide.
        val until = System.currentTimeMillis() + 10_000
        while (!(done() && sent()) && System.currentTimeMillis() < until) Thread.sleep(50)
        assertTrue(done())
        assertTrue(SyncEngine.statusLine(), sent())
    }

    @Test
    fun withSyncOnAnInstallReachesTheServerAndIsCountedAndWithSyncOffNothingIsSent() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        StoreEnv.init(ApplicationProvider.getApplicationContext())
        // commit writes synchronously, so url and token are stored before sync is enabled.
        SyncEngine.syncPrefs.edit().putString("url", "http://127.0.0.1:${server.port()}/ingest").putString("token", "tok").commit()
        SyncEngine.enabled = true
        StoreIngest.install(gym, gym.latest, InstallResult(true, "Installed"))
        awaitSent { installs() == 1 }

        // Resending stores the sources' records anew, under new keys.
        val before = server.events().size
        SyncEngine.resendAll()
        // The server stores only events with keys it has not seen, so a rise in its count shows
        // the resent records were accepted.
        awaitSent { server.events().size > before }

        SyncEngine.enabled = false
        StoreIngest.install(gym, gym.latest, InstallResult(true, "Installed"))
        // With nothing expected to arrive there is no event to wait for, so the test sleeps half a
        // second before checking that nothing was queued or delivered.
        Thread.sleep(500)
        assertEquals(0, SyncEngine.queuedCount())
        assertEquals(1, installs())
    }
}
