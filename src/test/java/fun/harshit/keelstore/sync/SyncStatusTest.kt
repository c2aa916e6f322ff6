package `fun`.harshit.keelstore.sync

import org.junit.Assert.assertEquals
import org.junit.Test

class SyncStatusTest {
    @Test
    fun offSaysNothingIsSent() {
        assertEquals("Off. Nothing is sent.", SyncStatus.line(false, true, 3, 4, 0, 1L, true, 10L))
    }

    @Test
    fun onListsTheTokenWaitCountsAndBackfill() {
        assertEquals(
            "Waiting for the server token (open Study Home once) · 2 queued, 5 sent, 1 failed · no upload yet · sending existing data",
            SyncStatus.line(true, false, 2, 5, 1, 0L, true, 1_000L),
        )
        assertEquals("0 queued, 5 sent, 0 failed · last upload 2m ago", SyncStatus.line(true, true, 0, 5, 0, 1_000L, false, 121_000L))
    }

    @Test
    fun agoMovesToTheNextUnitAtOneAndAHalf() {
        assertEquals(listOf("0s", "89s", "1m", "1h", "1d"), listOf(-5_000L, 89_000L, 100_000L, 5_400_000L, 129_600_000L).map(SyncStatus::ago))
    }
}
