/*
 * Runs Store.updateAll, runQueue, retryFailed and clearQueue against a catalogue served by
 * CatalogServer, with the fake host reporting two apps installed at older versions and answering
 * installs as each test sets. After each run the queue is read back from StoreEnv.store's queue
 * key, so the tests check what was persisted, not only the in-memory Store.queue.
 */
package `fun`.harshit.keelstore

import CatalogServer
import `fun`.harshit.keelstore.StoreFixture.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Update all", its persisted queue and pinned apps, with Keel Mail 4 and Keel Calendar 1 installed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Host.Session::class, Host.MappedFile::class, Host.Signing::class])
class UpdateAllTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and stop shuts
     * it after the test.
     */
    private val server = StoreFixture.serve()

    @Before
    fun start() {
        StoreFixture.start(CatalogServer.base(server), signed = true)
        // Versions 4 and 1 sit below the queued codes 5 and 2 that the tests expect, so both apps
        // have updates.
        Host.installed("fun.sampledev.keelmail", 4, "2.0.3")
        Host.installed("fun.sampledev.keelcalendar", 1, "1.0.0")
    }

    @After
    fun stop() = server.stop(0)

    private fun persisted() = UpdateQueue.fromJson(StoreEnv.store.str("queue"))

    @Test
    fun updateAllRunsTheQueueAndAFailedItemIsRetried() {
        // Every install is answered as failed, so each queued item uses up MAX_ATTEMPTS and ends
        // marked failed.
        Host.answerInstalls(false)
        val failed = StoreFixture.await { Store.updateAll(app) }
        // The app name appears twice: once as the label of its summary line and once inside the
        // installer's message.
        assertTrue(failed, failed.contains("Keel Mail: Keel Mail: INSTALL_FAILED_INTERNAL_ERROR: Install failed"))
        assertEquals(listOf("fun.sampledev.keelmail" to 5L, "fun.sampledev.keelcalendar" to 2L),
            persisted().filter { it.failed && it.attempts == UpdateQueue.MAX_ATTEMPTS }.map { it.pkg to it.versionCode })

        Host.answerInstalls(true)
        // retryFailed revives the failed items, and runQueue then installs both in queue order.
        Store.retryFailed()
        assertEquals("Keel Mail: Keel Mail 2.1.0 installed.\nKeel Calendar: Keel Calendar 1.0.1 installed.",
            StoreFixture.await { Store.runQueue(app) })
        assertEquals(5L to 2L, StoreFixture.code("fun.sampledev.keelmail") to StoreFixture.code("fun.sampledev.keelcalendar"))
        // Done items leave the persisted queue, so a second updateAll finds nothing to do.
        assertTrue(persisted().isEmpty())
        assertEquals("Everything is up to date.", StoreFixture.await { Store.updateAll(app) })
    }

    @Test
    fun aQueueWaitingForPermissionCanBeCleared() {
        // Without install permission nothing is installed and both items stay queued as waiting.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        assertTrue(StoreFixture.await { Store.updateAll(app) }.startsWith("Keel Mail: Allow Keel Store to install apps first"))
        assertEquals(2, UpdateQueue.waiting(persisted()))
        Store.clearQueue()
        assertTrue(persisted().isEmpty() && Store.queue.isEmpty())
    }

    @Test
    fun updateAllSkipsAPinnedApp() {
        // Pinning is by catalogue id, not package; the pinned app is left out of updateAll and
        // stays at version 4.
        Store.setPinned("keelmail", true)
        assertEquals("Keel Calendar: Keel Calendar 1.0.1 installed.", StoreFixture.await { Store.updateAll(app) })
        assertEquals(4L, StoreFixture.code("fun.sampledev.keelmail"))
        // The row for a pinned app still reports pinned.
        assertTrue(Store.rowFor(app, StoreFixture.entry("keelmail")).pinned)

        Store.setPinned("keelmail", false)
        assertEquals("Keel Mail: Keel Mail 2.1.0 installed.", StoreFixture.await { Store.updateAll(app) })
        assertEquals(5L, StoreFixture.code("fun.sampledev.keelmail"))
    }
}
