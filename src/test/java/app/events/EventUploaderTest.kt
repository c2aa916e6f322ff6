/*
 * Drives EventUploader against a MockWebServer: events are queued in an EventStore, flush posts
 * them to the server's /ingest URL, and an EventCache in a temporary folder keeps the counters
 * (sent, failed, skips, attempt, nextAttemptAt) that the tests read back. Each test scripts the
 * server's replies before flushing, and the server answers requests in that order. FlushResult
 * reports whether a later flush is gated and how many events remain queued.
 */
package app.events

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventUploaderTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer()
    private lateinit var store: EventStore
    private lateinit var counters: EventCache
    private lateinit var uploader: EventUploader

    @Before
    fun setUp() {
        server.start()
        store = EventStore(ApplicationProvider.getApplicationContext())
        counters = EventCache(tmp.newFolder())
        val transport = IngestTransport(OkHttpClient()) { server.url("/ingest").toString() }
        // The token lambda's value is what the first test finds in the request body.
        uploader = EventUploader(store, counters, "s1", { "tok" }, transport)
    }

    @After
    fun tearDown() {
        server.shutdown()
        store.cache.helper.close()
    }

    /**
     * Each key becomes the JSON event {"k":key}, added under that key.
     */
    private fun queue(vararg keys: String) = keys.forEach { store.add("""{"k":"$it"}""", it) }

    /**
     * force defaults to false, so a flush in backoff is held.
     */
    private fun flush(force: Boolean = false) = runBlocking { uploader.flush(force, 10) }

    private fun reply(code: Int, body: String = "") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun aSkippedItemLeavesTheQueueUncountedWhileARejectedOneStaysAndRetries() {
        queue("a", "b", "c")
        // Results name batch indices: index 0 has no entry and counts as sent, index 1 is a
        // duplicate skip that leaves the queue, and index 2 is invalid, so it stays queued and
        // gates the next flush.
        reply(200, """{"results":[{"i":1,"reason":"duplicate"},{"i":2,"reason":"invalid"}]}""")
        val r = flush()
        assertEquals(FlushResult(gated = true, queued = 1), r)
        assertEquals(1L, counters.readCounter("sent"))
        assertEquals(1L, counters.readCounter("skip_duplicate"))
        assertTrue(server.takeRequest().body.readUtf8().contains(""""token":"tok""""))
    }

    @Test
    fun tooLargeHalvesTheBatchAndDropsASingleEventStillTooLarge() {
        queue("a", "b")
        // 413 on two events halves the batch; 413 on the single event drops it (failed and
        // skip_too_large); the other event then gets 200. That makes three requests in all.
        reply(413); reply(413); reply(200)
        assertEquals(0, flush().queued)
        assertEquals(1L, counters.readCounter("sent"))
        assertEquals(1L, counters.readCounter("failed"))
        assertEquals(1L, counters.readCounter("skip_too_large"))
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aMalformedBatchIsDroppedAsFailed() {
        queue("a", "b")
        // 400 drops the whole batch: both events count as failed and nothing gates.
        reply(400)
        assertEquals(FlushResult(gated = false, queued = 0), flush())
        assertEquals(2L, counters.readCounter("failed"))
    }

    @Test
    fun anyOtherAnswerKeepsTheBatchAndBacksOffUntilForced() {
        queue("a")
        reply(503)
        val before = System.currentTimeMillis()
        // 503 keeps the event, sets attempt to 1 and pushes nextAttemptAt at least BASE_BACKOFF_MS
        // ahead.
        assertEquals(1, flush().queued)
        assertEquals(1L, counters.readCounter("attempt"))
        assertTrue(counters.readCounter("nextAttemptAt") >= before + EventUploader.BASE_BACKOFF_MS)
        // An unforced flush inside the backoff sends nothing, so requestCount stays 1.
        assertEquals(FlushResult(gated = true, queued = 1), flush())
        assertEquals(1, server.requestCount)
        reply(200)
        // force skips the backoff, and success resets attempt to 0.
        assertEquals(0, flush(force = true).queued)
        assertEquals(0L, counters.readCounter("attempt"))
    }
}
