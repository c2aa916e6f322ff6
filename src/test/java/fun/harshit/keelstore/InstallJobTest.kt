/*
 * Drives Store.install end to end under Robolectric, with shadows standing in for the installer
 * session, file mapping and signing. Each test first calls StoreFixture.start, which clears the
 * store's leftover state and loads the catalogue from a local server. It then awaits the install
 * off the main thread while the main looper delivers the installer's answers. The cases are a full
 * install, a checksum mismatch, a cancelled download that resumes with an HTTP Range request, and
 * a refused downgrade.
 */
package `fun`.harshit.keelstore

import CatalogServer
import `fun`.harshit.keelstore.StoreFixture.app
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Installing an app and rolling one back, through [Store.install] against the stand-in catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Host.Session::class, Host.MappedFile::class, Host.Signing::class])
class InstallJobTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server on a free port,
     * and stop releases it.
     */
    private val server = StoreFixture.serve()

    /**
     * A delay of 0 stops the server without waiting for open exchanges.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun installDownloadsVerifiesAndInstalls() {
        // Signing is made to match the served keelnotes-3.apk, so the downloaded build is
        // accepted.
        StoreFixture.start(CatalogServer.base(server), signed = true)
        val notes = StoreFixture.entry("keelnotes")
        assertEquals(InstallResult(true, "Keel Notes 1.2.0 installed."), StoreFixture.await { Store.install(notes) })
        // Code 3 is the build the catalogue serves, so the package manager now holds the new
        // install.
        assertEquals(3L, StoreFixture.code("fun.sampledev.keelnotes"))
        assertTrue(Family.installed(app).any { it.pkg == "fun.sampledev.keelnotes" })
        assertEquals(StoreState.INSTALLED, Store.rowFor(app, notes).state)
    }

    @Test
    fun aWrongChecksumIsRefused() {
        // A changed fragment of the checksum in the copied apps.json makes the download mismatch.
        // This second server is stopped in finally, because @After only stops the first.
        val wrong = StoreFixture.serve(StoreFixture.copy { it.replace("6070717a1e51", "0000000a1e51") })
        try {
            StoreFixture.start(CatalogServer.base(wrong), signed = true)
            assertEquals(InstallResult(false, "Keel Notes: Checksum mismatch; refusing to install"),
                StoreFixture.await { Store.install(StoreFixture.entry("keelnotes")) })
            // A refused install leaves the row as not installed.
            assertEquals(StoreState.NOT_INSTALLED, Store.rowFor(app, StoreFixture.entry("keelnotes")).state)
        } finally { wrong.stop(0) }
    }

    @Test
    fun aCancelledDownloadResumesWhereItStopped() {
        val apk = StoreFixture.catalogue.resolve("keelnotes-3.apk").toFile().readBytes()
        val json = StoreFixture.catalogue.resolve("apps.json").toFile().readText()
        // The first download comes slowly, so it can be cancelled mid-way; a Range gets the rest.
        val slow = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path == "/apps.json") return MockResponse().setBody(json)
                    // With "bytes=N-" this yields N. Without a Range header the whole file goes
                    // out throttled to 4000 bytes a second, slowly enough to cancel mid-way.
                    val from = request.getHeader("Range")?.removeSurrounding("bytes=", "-")?.toInt()
                        ?: return MockResponse().setBody(Buffer().write(apk)).throttleBody(4000, 1, TimeUnit.SECONDS)
                    // For example, 4000 kept bytes of a 10000-byte file give "bytes
                    // 4000-9999/10000" and the last 6000 bytes. That is the shape ResumePlan
                    // treats as appendable.
                    return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $from-${apk.size - 1}/${apk.size}")
                        .setBody(Buffer().write(apk, from, apk.size - from))
                }
            }
        }
        // use closes the mock server on every exit path.
        slow.use {
            StoreFixture.start(slow.url("/").toString(), signed = true)
            val notes = StoreFixture.entry("keelnotes")
            // begin starts the install without waiting for it, so the test can cancel it while it
            // runs.
            val first = StoreFixture.begin { Store.install(notes) }
            val part = File(app.cacheDir, "store/keelnotes-3.apk.part")
            // Also stops waiting if the job ended early, so a too-fast download fails the later
            // asserts instead of hanging here.
            StoreFixture.until { part.length() > 0 || first.isCompleted }
            Store.cancel("keelnotes")
            val cancelled = StoreFixture.await { first.await() }
            assertEquals("Keel Notes: download cancelled. It resumes where it stopped next time.", cancelled.message)
            assertTrue(cancelled.cancelled)
            val kept = part.length()
            // Some bytes were saved, but not the whole file.
            assertTrue("$kept", kept in 1 until apk.size)

            assertEquals(InstallResult(true, "Keel Notes 1.2.0 installed."), StoreFixture.await { Store.install(notes) })
            // Both apk fetches must be recorded: the first without Range, the second resuming
            // exactly at the kept length.
            val fetches = List(slow.requestCount) { slow.takeRequest() }.filter { it.path == "/keelnotes-3.apk" }
            assertEquals(listOf(null, "bytes=$kept-"), fetches.map { it.getHeader("Range") })
            // The partial file is removed once the install completes.
            assertFalse(part.exists())
        }
    }

    @Test
    fun rollingBackWithoutShizukuIsRefused() {
        StoreFixture.start(CatalogServer.base(server), signed = true)
        // Code 5 is installed, so the build from previousBelow(5) is older, and the install is
        // refused with code 5 left in place.
        Host.installed("fun.sampledev.keelmail", 5, "2.1.0")
        val mail = StoreFixture.entry("keelmail")
        assertEquals(InstallResult(false, "Android only installs an older build over a newer one with Shizuku running " +
            "(or after uninstalling Keel Mail, which deletes its data)."),
            StoreFixture.await { Store.install(mail, mail.previousBelow(5)) })
        assertEquals(5L, StoreFixture.code("fun.sampledev.keelmail"))
    }
}
