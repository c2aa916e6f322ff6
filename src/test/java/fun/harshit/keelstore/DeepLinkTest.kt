package `fun`.harshit.keelstore

import CatalogServer
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import `fun`.harshit.keelstore.StoreFixture.app
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The deep links, handed to MainActivity at launch and later, open their screens. Keel Mail 4 is installed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class DeepLinkTest {
    private val server = StoreFixture.serve()

    /**
     * Order 0 makes the awake rule wrap the compose rule.
     */
    @get:Rule(order = 0) val awake = StoreFixture.composeAwake

    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @After
    fun stop() = server.stop(0)

    /**
     * setClass sends the link straight to MainActivity without resolving the intent.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, MainActivity::class.java)

    @Test
    fun theUpdatesLinkFiltersTheListAndTheAppLinkOpensTheDetail() {
        StoreFixture.start(CatalogServer.base(server))
        Host.installed("fun.sampledev.keelmail", 4, "2.0.3")
        Robolectric.buildActivity(MainActivity::class.java, link("keelstore://updates")).setup().use { activity ->
            compose.waitUntil(60_000) { Store.loaded && !Store.loading }
            compose.onNodeWithText("Updates (1)").assertIsSelected()
            compose.onNodeWithContentDescription("Keel Mail, update available", substring = true).assertExists()
            compose.onNodeWithContentDescription("Keel Notes, not installed", substring = true).assertDoesNotExist()

            // A link arriving while the activity runs must switch screens too.
            activity.newIntent(link("keelstore://app/notes"))
            compose.onNodeWithText("fun.sampledev.keelnotes").assertExists()
            compose.onNodeWithText("Fast private notes").assertExists()
        }
    }
}
