/*
 * Checks settings that need only StoreEnv.init, with no catalogue loaded. The show_all switch must
 * write through to the keelstore shared preferences and reveal a hidden package. An uncaught
 * exception from another thread must be reported by CrashGuard until it is cleared.
 */
package `fun`.harshit.keelstore

import android.content.Context
import `fun`.harshit.keelstore.StoreFixture.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings that act without the network: show all apps, and the last crash. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun start() = StoreFixture.init()

    @Test
    fun showAllAppsPersistsAndShowsAHiddenInstalledApp() {
        Host.installed("fun.sampledev.capture", 1)
        // Invalidating Family picks up the package registered just above.
        Family.invalidate()
        val shown = { Store.visible(app).any { it.pkg == "fun.sampledev.capture" } }
        assertEquals(false, shown())
        StoreEnv.showAll = true
        // The setter writes to preferences at once, before anything is read back.
        assertEquals(true, app.getSharedPreferences("keelstore", Context.MODE_PRIVATE).getBoolean("show_all", false))
        assertEquals(true, shown())
    }

    @Test
    fun theLastCrashShowsAndClears() {
        // join makes sure the thread has died of its exception before CrashGuard is read.
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        val text = CrashGuard.last(app)!!.second
        // The text is the exception's class and message, then its frames indented by two spaces.
        assertTrue(text, text.startsWith("java.lang.IllegalStateException: boom\n  at "))
        CrashGuard.clear(app)
        assertNull(CrashGuard.last(app))
    }
}
