package `fun`.harshit.keelstore

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** [ShellService.exec] runs `sh -c` and returns exit code, stdout and stderr. */
@RunWith(RobolectricTestRunner::class)
class ShellServiceTest {
    @Test
    fun execReturnsExitCodeAndBothOutputs() {
        assertArrayEquals(arrayOf("3", "out\n", "err\n"), ShellService().exec("echo out; echo err >&2; exit 3", 5_000))
    }

    @Test
    fun execStopsACommandAtTheTimeout() {
        // 100 ms is clamped up to 500 ms, still well below the command's 10 s.
        assertEquals("timeout", ShellService().exec("sleep 10", 100)[0])
    }
}
