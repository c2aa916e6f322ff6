/*
 * Exercises the pure list functions of UpdateQueue that the persisted update queue goes through:
 * adding, failing, picking, retrying, removing, pruning, summarising and reading back from JSON.
 * Each takes the current list and returns a new one, with items keyed pkg:versionCode, so tests
 * compare keys and order. q builds an item whose id is the package's last segment and whose name
 * is the whole package.
 */
package `fun`.harshit.keelstore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UpdateQueueTest {
    /**
     * The store's own package; the expected lists keep its item behind every other one.
     */
    private val store = "fun.harshit.keelstore"
    private fun q(pkg: String, code: Long, attempts: Int = 0, failed: Boolean = false) =
        QItem(pkg.substringAfterLast('.'), pkg, pkg, "v$code", code, attempts, failed, if (failed) "e" else "")

    @Test
    fun enqueueSupersedesOlderResetsRepeatedAndPutsStoreLast() {
        // Before enqueue: the store first, p.a at 1, and p.b at 5 failed at the attempt limit.
        val cur = listOf(q(store, 1), q("p.a", 1), q("p.b", 5, attempts = UpdateQueue.MAX_ATTEMPTS, failed = true))
        val out = UpdateQueue.enqueue(cur, listOf(q("p.a", 2), q("p.b", 5).copy(name = "new"), q("p.a", 1)))
        // The re-added p.b:5 comes first, then p.a:2 and p.a:1, with the store's package moved to
        // the end.
        assertEquals(listOf("p.b:5", "p.a:2", "p.a:1", "$store:1"), out.map { it.key })
        val b = out[0]
        // The re-added p.b keeps its old name rather than new, but its attempts, failed flag and
        // error are cleared.
        assertEquals(listOf("p.b", 0, false, ""), listOf(b.name, b.attempts, b.failed, b.error))
    }

    @Test
    fun failedCountsAttemptsCapsErrorAndMovesBehindOthers() {
        val cur = listOf(q("p.a", 1, attempts = 1), q("p.b", 1), q(store, 1))
        // Failing p.a:1 raises its attempts from 1 to 2, leaves it unfailed below the limit, cuts
        // the 200-character error to 160, and moves it behind p.b but still ahead of the store.
        val once = UpdateQueue.failed(cur, "p.a:1", "x".repeat(200))
        assertEquals(listOf("p.b:1", "p.a:1", "$store:1"), once.map { it.key })
        assertEquals(listOf(2, false, 160), once[1].let { listOf(it.attempts, it.failed, it.error.length) })
        // One more failure marks it failed.
        assertEquals(true, UpdateQueue.failed(once, "p.a:1", "again")[1].failed)
        // An unknown key gives back a list equal to the input.
        assertEquals(cur, UpdateQueue.failed(cur, "p.z:1", "e"))
    }

    @Test
    fun nextSkipsFailedAndRetryAllRevivesThem() {
        val cur = listOf(q("p.a", 1, attempts = UpdateQueue.MAX_ATTEMPTS, failed = true), q("p.b", 1, attempts = 1))
        // next skips the failed item and returns the first one still waiting.
        assertEquals("p.b:1", UpdateQueue.next(cur)?.key)
        // With only failed items there is nothing to run.
        assertNull(UpdateQueue.next(cur.take(1)))
        val retried = UpdateQueue.retryAll(cur)
        // retryAll resets the failed item to zero attempts and no error; p.b keeps its one
        // attempt.
        assertEquals(listOf(q("p.a", 1), q("p.b", 1, attempts = 1)), retried)
    }

    @Test
    fun doneRemovesOnlyThatVersion() {
        // Removal matches package and version together, so p.a:2 stays.
        assertEquals(listOf("p.a:2"), UpdateQueue.done(listOf(q("p.a", 1), q("p.a", 2)), "p.a:1").map { it.key })
    }

    @Test
    fun pruneDropsInstalledAtOrPastTheVersionAndPinned() {
        val cur = listOf(q("p.a", 2), q("p.b", 2), q("p.c", 2), q("p.d", 2), q("p.e", 2))
        // Installed codes at or above the item's 2 drop it (p.a at 2, p.b at 3); p.c at 1 and
        // uninstalled p.d stay; p.e goes because its id e is pinned.
        val out = UpdateQueue.prune(cur, mapOf("p.a" to 2L, "p.b" to 3L, "p.c" to 1L, "p.e" to 1L), setOf("e"))
        assertEquals(listOf("p.c", "p.d"), out.map { it.pkg })
    }

    @Test
    fun summaryNamesWaitingAndFailed() {
        val w = q("p.a", 1)
        val f = q("p.b", 1, failed = true)
        assertEquals("Nothing queued", UpdateQueue.summary(emptyList()))
        assertEquals("1 update queued", UpdateQueue.summary(listOf(w)))
        assertEquals("2 updates queued", UpdateQueue.summary(listOf(w, w)))
        // With only failures the summary invites a retry.
        assertEquals("1 failed, tap to retry", UpdateQueue.summary(listOf(f)))
        assertEquals("1 queued, 1 failed", UpdateQueue.summary(listOf(w, f)))
    }

    @Test
    fun jsonRoundTripsAndBadInputGivesEmptyOrSkips() {
        val cur = listOf(q("p.a", 7, attempts = 3, failed = true), q("p.b", 1))
        // toJson and fromJson round-trip attempts and the failed flag too.
        assertEquals(cur, UpdateQueue.fromJson(UpdateQueue.toJson(cur)))
        assertEquals(emptyList<QItem>(), UpdateQueue.fromJson(null))
        assertEquals(emptyList<QItem>(), UpdateQueue.fromJson("[oops"))
        // A single object rather than an array also reads as empty.
        assertEquals(emptyList<QItem>(), UpdateQueue.fromJson("""{"pkg":"p.a","code":1}"""))
        // Items are read one by one: a non-object, a missing pkg and a non-numeric code are
        // skipped, and p.b is kept with pkg filling id and name and the code's text as version.
        val read = UpdateQueue.fromJson("""[1, {"code":1}, {"pkg":"p.a","code":"x"}, {"pkg":"p.b","code":4}]""")
        assertEquals(listOf(QItem("p.b", "p.b", "p.b", "4", 4)), read)
    }
}
