/*
 * Pure checks of ResumePlan: the Range header to send, whether a response may be appended to a
 * partial file, and where the total size is read.
 */
package `fun`.harshit.keelstore

import `fun`.harshit.keelstore.ResumePlan.Mode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResumePlanTest {
    @Test
    fun requestRangeOnlyWithPartialData() {
        assertNull(ResumePlan.requestRange(0))
        assertEquals("bytes=1000-", ResumePlan.requestRange(1000))
    }

    @Test
    fun decideAppendsOnlyWhenA206StartsWhereThePartEnds() {
        // With nothing saved, a 206 still means a fresh write.
        assertEquals(Mode.FRESH, ResumePlan.decide(0, 206, "bytes 0-9/10"))
        assertEquals(Mode.APPEND, ResumePlan.decide(1000, 206, "bytes 1000-4999/5000"))
        // The 206 starts at 0 while 1000 bytes are saved, so the part is discarded.
        assertEquals(Mode.RESTART, ResumePlan.decide(1000, 206, "bytes 0-4999/5000"))
        assertEquals(Mode.RESTART, ResumePlan.decide(1000, 206, null))
        // A 200 means the server ignored Range and sent the whole file.
        assertEquals(Mode.RESTART, ResumePlan.decide(1000, 200, "bytes 1000-4999/5000"))
    }

    @Test
    fun totalReadsContentRangeFor206ElseContentLength() {
        assertEquals(5000L, ResumePlan.total(206, "bytes 1000-4999/5000", 4000))
        // "*" is an unknown total, given as -1.
        assertEquals(-1L, ResumePlan.total(206, "bytes 1000-4999/*", 4000))
        assertEquals(-1L, ResumePlan.total(206, null, 4000))
        assertEquals(4000L, ResumePlan.total(200, "bytes 1000-4999/5000", 4000))
    }
}
