/*
 * Checks Store.open and Store.uninstall against Robolectric's record of started activities. open
 * must start an activity in the installed package, and uninstall must start ACTION_DELETE on the
 * package URI.
 */
package `fun`.harshit.keelstore

import android.content.Intent
import `fun`.harshit.keelstore.StoreFixture.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening an installed app and asking Android to uninstall it. */
@RunWith(RobolectricTestRunner::class)
class OpenUninstallTest {
    @Test
    fun openStartsTheAppAndUninstallAsksAndroid() {
        StoreFixture.init()
        Host.installed("fun.sampledev.keelnotes", 3, "1.2.0")
        // The entry is built by hand because only init runs here and no catalogue is loaded.
        val notes = AppEntry("keelnotes", "Keel Notes", "", "fun.sampledev.keelnotes", 24, null)
        assertEquals("Opened Keel Notes.", Store.open(app, notes))
        assertEquals("fun.sampledev.keelnotes", shadowOf(app).nextStartedActivity.component?.packageName)

        assertEquals("Asked Android to uninstall Keel Notes. Confirm the dialog on the phone.", Store.uninstall(app, notes))
        // nextStartedActivity takes intents in order, so this is the uninstall request.
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE to "package:fun.sampledev.keelnotes", asked.action to asked.dataString)
    }
}
