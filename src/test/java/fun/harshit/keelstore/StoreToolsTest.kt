/*
 * Drives the store_* tools by name, with JSON argument strings, through StoreTools.run and checks
 * both the plain-text replies and the state they change in Store and StoreEnv. Before each test,
 * start sets up a test WorkManager and StoreEnv, points the catalogue base at one shared
 * MockWebServer and forces a refresh, so each call sees the one-app catalogue built in the
 * companion object. The server answers apps.json with that catalogue, notes.apk with a few bytes
 * whose SHA-256 the catalogue carries, and 404 to any other path.
 */
package `fun`.harshit.keelstore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import java.security.MessageDigest
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The assistant tools through [StoreTools.run], against a catalogue served by MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class StoreToolsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        StoreEnv.init(app)
        // server.url("/") ends in a slash, so relative names such as apps.json and the release's
        // notes.apk resolve under this server.
        StoreEnv.catalogBase = server.url("/").toString()
        // Store keeps the catalogue another test of the sandbox loaded, and refreshes it only when older than 2 s.
        StoreTools.run("store_refresh", "{}")
    }

    @Test
    fun readToolsDescribeTheCatalogue() {
        val list = StoreTools.run("store_list", "{}")
        // A list row reads id | name | install state | latest version (versionCode), here 1.2 and
        // 3 from the catalogue's latest release.
        assertTrue(list, list.contains("keelnotes | Keel Notes | not installed | latest 1.2 (3)"))
        // The partial id notes still finds keelnotes; the reply opens with name, id and package on
        // one line, then the description.
        assertTrue(StoreTools.run("store_app", """{"id":"notes"}""").startsWith("Keel Notes (keelnotes, fun.sampledev.keelnotes)\nFast private notes"))
        assertTrue(StoreTools.run("store_changelog", """{"id":"keelnotes"}""").contains("Faster search."))
    }

    @Test
    fun writeToolsChangeState() {
        // Write tools answer with one sentence and change Store or StoreEnv at once, as the next
        // assertion reads right after the call.
        assertEquals("Keel Notes is pinned.", StoreTools.run("store_pin", """{"id":"keelnotes","pinned":true}"""))
        assertTrue("keelnotes" in Store.pinned)
        assertEquals("show_all is true.", StoreTools.run("store_set_setting", """{"key":"show_all","value":true}"""))
        assertTrue(StoreEnv.showAll)
    }

    @Test
    fun sensitiveToolsDownloadVerifyAndSwitch() {
        // With installs from unknown sources allowed on the shadow package manager, store_install
        // goes on past the permission to the download.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The checksum passes and the download reaches the archive check, which refuses a file that is no APK.
        assertEquals("Refused: the downloaded file is not Keel Notes (unreadable).",
            StoreTools.run("store_install", """{"id":"keelnotes"}"""))
        // store_update refuses an app that is not installed and points to store_install instead.
        assertEquals("Keel Notes is not installed. Use store_install.", StoreTools.run("store_update", """{"id":"keelnotes"}"""))
        assertEquals("Auto-update is on.", StoreTools.run("store_set_auto_update", """{"enabled":true}"""))
        assertTrue(StoreEnv.autoUpdate)
    }

    @Test
    fun badArgumentsAreReported() {
        assertTrue(StoreTools.run("store_nothing", "{}").startsWith("Unknown tool store_nothing."))
        // A JSON array parses but is not an object, so it is refused before the tool runs.
        assertEquals("args must be a JSON object.", StoreTools.run("store_app", "[1]"))
        // store_pin requires pinned, so a call with only id is answered by naming the missing
        // argument.
        assertTrue(StoreTools.run("store_pin", """{"id":"keelnotes"}""").startsWith("Missing required argument pinned"))
        // An unknown id gets a reply that quotes it and points to store_list.
        assertEquals("No app \"nope\" in Keel Store. Use store_list.", StoreTools.run("store_app", """{"id":"nope"}"""))
    }

    companion object {
        private val apk = "not really an apk".toByteArray()
        /**
         * Lowercase hex, two digits a byte, so the catalogue's sha256 matches what notes.apk
         * serves and the install gets past the checksum to the archive check.
         */
        private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        private val catalogue = """{"apps":[{"id":"keelnotes","name":"Keel Notes","description":"Fast private notes",
            "packageName":"fun.sampledev.keelnotes","latest":{"versionCode":3,"version":"1.2","url":"notes.apk",
            "sha256":"$sha","notes":"Faster search."}}]}"""

        // One server for the class: Store keeps its catalogue between tests, and release URLs name its port.
        val server: MockWebServer by lazy {
            MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    // Requests are routed by path alone, whatever the method; any unknown path
                    // gets 404.
                    override fun dispatch(request: RecordedRequest) = when (request.path) {
                        "/apps.json" -> MockResponse().setBody(catalogue)
                        "/notes.apk" -> MockResponse().setBody(Buffer().write(apk))
                        else -> MockResponse().setResponseCode(404)
                    }
                }
                // start() binds a free port; because server is lazy, this happens on its first use
                // in start of the first test.
                start()
            }
        }
    }
}
