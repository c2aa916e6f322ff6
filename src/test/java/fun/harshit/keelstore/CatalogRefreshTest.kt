/*
 * One test scripts four replies in order: the catalogue with ETag "v1", a 304, a 500 and an empty
 * app list, and force-refreshes after each. The first list must survive all three later answers.
 * refresh returns true for the 304 and false for the failure and for the empty catalogue.
 */
package `fun`.harshit.keelstore

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Refreshing the catalogue: revalidation, a failed fetch and an empty catalogue, each after a good load. */
@RunWith(RobolectricTestRunner::class)
class CatalogRefreshTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun refresh() = runBlocking { Store.refresh(force = true) }

    @Test
    fun aRefreshKeepsTheLastListOn304FailureOrEmptyCatalogue() {
        server.enqueue(MockResponse().setBody(StoreFixture.catalogue.resolve("apps.json").toFile().readText()).setHeader("ETag", "\"v1\""))
        server.enqueue(MockResponse().setResponseCode(304))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"apps":[]}"""))
        StoreFixture.init()
        // The base is set after init, so the first refresh goes to the mock server.
        StoreEnv.catalogBase = server.url("/").toString()
        assertTrue(refresh())
        val list = Store.catalog
        assertEquals(listOf("keelnotes", "keelmail", "keelcalendar"), list.map { it.id })

        assertTrue(refresh())
        server.takeRequest()
        // The first request is discarded; the revalidation request carries the saved ETag.
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"))
        assertEquals(list, Store.catalog)

        assertFalse(refresh())
        assertEquals(list, Store.catalog)
        // The 500 reports its status in the message and marks the store offline.
        assertEquals("The app catalogue is not available (500)." to true, Store.loadError to Store.offline)

        assertFalse(refresh())
        assertEquals(list, Store.catalog)
        // An empty catalogue also counts as a load error.
        assertNotNull(Store.loadError)
    }
}
