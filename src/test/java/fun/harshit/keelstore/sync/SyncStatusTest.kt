/*
 * Checks SyncStatus's pure text helpers: ago turns milliseconds into one rounded-down unit, and
 * line builds the status text from flags, counts and times.
 */
package `fun`.harshit.keelstore.sync

import org.junit.Assert.assertEquals
import org.junit.Test

class SyncStatusTest {
    @Test
    fun agoSwitchesUnitAtOneAndAHalfOfTheNext() {
        // Each unit holds until 1.5 of the next: 89 s stays seconds, 90 s is 1m, 5400 s is 1h,
        // 129600 s (36 hours) is 1d; a negative reads 0s.
        val secs = listOf(-5L, 89, 90, 5399, 5400, 129_599, 129_600)
        assertEquals(listOf("0s", "89s", "1m", "89m", "1h", "35h", "1d"), secs.map { SyncStatus.ago(it * 1000) })
    }

    @Test
    fun lineSaysOffWhenDisabled() {
        assertEquals("Off. Nothing is sent.", SyncStatus.line(false, true, 3, 4, 5, 1, true, 10))
    }

    @Test
    fun lineCountsAndNotesTokenUploadAndBackfill() {
        // After the two flags come queued, sent and failed counts, the last upload time (0 reads
        // as no upload yet), the backfill flag and now in ms.
        assertEquals(
            "Waiting for the server token (open Study Home once) · 2 queued, 3 sent, 1 failed · no upload yet",
            SyncStatus.line(true, false, 2, 3, 1, 0, false, 1_000_000),
        )
        // 150000 ms since the last upload is 2.5 minutes, shown as 2m.
        assertEquals(
            "0 queued, 9 sent, 0 failed · last upload 2m ago · sending existing data",
            SyncStatus.line(true, true, 0, 9, 0, 1_000_000, true, 1_150_000),
        )
    }
}
