package `fun`.harshit.keelstore

import CatalogServer
import android.content.Intent
import android.net.Uri
import `fun`.harshit.keelstore.Jobs.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The deep links, handed to MainActivity at launch and later. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val server = Jobs.serve()

    @After
    fun stop() = server.stop(0)

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, MainActivity::class.java)

    @Test
    fun theUpdatesAndAppLinksReachNavigation() {
        Jobs.init()
        StoreEnv.catalogBase = CatalogServer.base(server)
        Nav.request = null
        Robolectric.buildActivity(MainActivity::class.java, link("keelstore://updates")).setup().use { activity ->
            assertEquals("updates", Nav.request)
            activity.newIntent(link("keelstore://app/notes"))
            assertEquals("app:keelnotes", Nav.request)
        }
    }
}
