/*
 * Pure checks of StoreMath's text and progress helpers. now is fixed, so the relative dates never
 * depend on when the tests run.
 */
package `fun`.harshit.keelstore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant

class StoreMathTest {
    private val now = Instant.parse("2024-06-30T12:00:00Z").toEpochMilli()
    /**
     * A negative d gives an instant in the future.
     */
    private fun daysAgo(d: Long) = Instant.ofEpochMilli(now - d * 86_400_000L).toString()

    @Test
    fun agoTextStepsFromTodayToWeeksThenTheDate() {
        // 13 days still counts in days. 20 days truncates to 2 weeks and 59 to 8 weeks. From 60
        // days, and for future instants, the plain ISO date is shown instead.
        val texts = listOf(0L, 1, 13, 20, 59, 60, -2).map { StoreMath.agoText(daysAgo(it), now) }
        assertEquals(
            listOf("today", "yesterday", "13 days ago", "2 weeks ago", "8 weeks ago", "2024-05-01", "2024-07-02"),
            texts,
        )
    }

    @Test
    fun agoTextFallsBackToTenRawCharsOrNull() {
        // Text that cannot be parsed falls back to its first ten characters. "soon" is shorter
        // than ten, so it gives null.
        assertEquals("2024-01-05", StoreMath.agoText("2024-01-05 garbage", now))
        assertNull(StoreMath.agoText("soon", now))
        assertNull(StoreMath.agoText(null, now))
    }

    @Test
    fun batchFractionAddsTheActiveAppAndClamps() {
        // (3 + 0.5) / 5 = 0.7. NaN counts as 0, giving 0.6. 9 of 5 clamps to 1, and a total of 0
        // gives 0.
        assertEquals(0.7f, StoreMath.batchFraction(3, 5, 0.5f), 1e-6f)
        assertEquals(0.6f, StoreMath.batchFraction(3, 5, Float.NaN), 1e-6f)
        assertEquals(1f, StoreMath.batchFraction(9, 5, 0.4f), 0f)
        assertEquals(0f, StoreMath.batchFraction(1, 0, 1f), 0f)
    }

    @Test
    fun downloadFractionIsNullWhenTotalUnknownAndClamped() {
        // A total of 0 means unknown. 20 of 10 clamps to 1.
        assertNull(StoreMath.downloadFraction(10, 0))
        assertEquals(1f, StoreMath.downloadFraction(20, 10)!!, 0f)
    }

    @Test
    fun notesPreviewKeepsFirstNonBlankLinesTrimmed() {
        assertEquals("a\nb", StoreMath.notesPreview("\n  a  \n\n b\nc", lines = 2))
    }

    @Test
    fun percentTruncatesAndTreatsUnknownAsZero() {
        // 42.9 truncates to 42. null and NaN give 0, and 1.5 clamps to 100.
        assertEquals(listOf(0, 0, 42, 100), listOf(null, Float.NaN, 0.429f, 1.5f).map { StoreMath.percent(it) })
    }

    @Test
    fun tileDescriptionSpeaksStatePinAndVersions() {
        assertEquals(
            "Mail, update available, pinned, version 1, new version 2",
            StoreMath.tileDescription("Mail", StoreState.UPDATE, "1", "2", pinned = true),
        )
        // With a version known, UNAVAILABLE reads as installed and the new version is left out.
        assertEquals("Mail, installed, version 1", StoreMath.tileDescription("Mail", StoreState.UNAVAILABLE, "1", "2", false))
        assertEquals("Mail, unavailable", StoreMath.tileDescription("Mail", StoreState.UNAVAILABLE, null, null, false))
        assertEquals("Mail, not installed", StoreMath.tileDescription("Mail", StoreState.NOT_INSTALLED, null, "2", false))
    }

    @Test
    fun versionLineNamesWhatIsKnown() {
        assertEquals("Installed 1 → 2 available", StoreMath.versionLine("1", "2", true))
        assertEquals("Installed 1", StoreMath.versionLine("1", null, true))
        assertEquals("Latest 2", StoreMath.versionLine(null, "2", false))
        assertNull(StoreMath.versionLine(null, null, true))
    }
}
