/*
 * Exercises MainActivity's Compose screens under Robolectric against a local catalogue server. Two
 * installed apps give the list one app in each state: not installed, update available and
 * installed. Each test launches the activity through show, which waits for the store's load before
 * running its checks and closes the scenario afterwards. Tiles are found by substrings of their
 * content descriptions, which speak name, state and versions. Settings set here persist through
 * StoreEnv, so the last test reads them back after the activity has closed.
 */
package `fun`.harshit.keelstore

import CatalogServer
import android.graphics.Bitmap
import android.graphics.Canvas
import app.ui.Dimensions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The store's screens through MainActivity, with Keel Mail 4 and Keel Calendar 2 installed: the home list, search
 * and filters, an app's detail, and the settings. The screen is tall enough for every tile to be composed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ScreensTest {
    /**
     * One server per test instance, stopped in stop.
     */
    private val server = StoreFixture.serve()

    /**
     * The lower order makes this rule wrap the compose rule, so the dispatcher's wake-up is posted
     * before any screen is composed.
     */
    @get:Rule(order = 0) val awake = StoreFixture.composeAwake

    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Before
    fun start() {
        // Unsigned: these tests only show screens and never install.
        StoreFixture.start(CatalogServer.base(server))
        // Code 4 is below the catalogue's code 5 for keelmail, which gives an update. The calendar
        // build has no newer version listed, so it shows as installed.
        Host.installed("fun.sampledev.keelmail", 4, "2.0.3")
        Host.installed("fun.sampledev.keelcalendar", 2, "1.0.1")
    }

    @After
    fun stop() = server.stop(0)

    private fun show(block: ActivityScenario<MainActivity>.() -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        // Waits up to a minute until a load has finished and none is running.
        compose.waitUntil(60_000) { Store.loaded && !Store.loading }
        it.block()
    }

    /**
     * Substring matching lets a prefix such as "Keel Mail, update" find the full description.
     */
    private fun tile(desc: String) = compose.onNodeWithContentDescription(desc, substring = true)

    /** Whether only the tiles of [names] are listed. */
    private fun listed(vararg names: String) = listOf("Keel Notes, ", "Keel Mail, ", "Keel Calendar, ").forEach {
        // Descriptions start with the name and ", ". dropLast(2) removes that to compare against
        // names, and the comma keeps a name from matching a longer one.
        tile(it).run { if (it.dropLast(2) in names) assertExists() else assertDoesNotExist() }
    }

    /**
     * isSelectable picks the filter chip over any other text with the same words.
     */
    private fun chip(text: String) = compose.onNode(hasText(text) and isSelectable())

    private fun text(text: String) = compose.onNodeWithText(text, substring = true)

    @Test
    fun theHomeListShowsTheCatalogueWithTheirStates() = show {
        tile("Keel Notes, not installed").assertExists()
        tile("Keel Mail, update available, version 2.0.3, new version 2.1.0").assertExists()
        tile("Keel Calendar, installed, version 1.0.1").assertExists()
        text("1 update available").assertExists()
        compose.onNodeWithText("Update all (1)").assertExists()
    }

    @Test
    fun searchAndTheFilterChipsNarrowTheList() = show {
        text("Search apps").performTextInput("cal")
        listed("Keel Calendar")
        // Finds the search field by its set-text action to clear it.
        compose.onNode(hasSetTextAction()).performTextClearance()
        listed("Keel Notes", "Keel Mail", "Keel Calendar")
        // Each chip replaces the last filter instead of adding to it. Installed after Updates
        // lists both installed apps, and Not installed lists only keelnotes.
        chip("Updates (1)").performClick()
        listed("Keel Mail")
        chip("Installed").performClick()
        listed("Keel Mail", "Keel Calendar")
        chip("Not installed").performClick()
        listed("Keel Notes")
    }

    @Test
    fun anAppsDetailShowsWhatItIsItsVersionsNotesAndSize() = show {
        tile("Keel Mail, update").performClick()
        text("Multi-account email with undo send").assertExists()
        text("2.0.3 · code 4").assertExists()
        text("2.1.0 · code 5").assertExists()
        text("What's new in 2.1.0").assertExists()
        text("Undo send lasts ten seconds.").assertExists()
        // Integer division by 1000, so a 12345-byte file reads "12 KB".
        val size = StoreFixture.catalogue.resolve("keelmail-5.apk").toFile().length() / 1000
        // The size arrives asynchronously, so the text is awaited before it is asserted.
        compose.waitUntil(10_000) { Store.sizeText(StoreFixture.entry("keelmail").latest) != null }
        text("$size KB").assertExists()
        // The facts grid moves down a row by the row's tallest cell and the row gap.
        val gap = compose.onNodeWithText("Download").getUnclippedBoundsInRoot().top -
            text("2.0.3 · code 4").getUnclippedBoundsInRoot().bottom
        // Bounds are in dp, so the gap from the version cell's bottom to the next row's "Download"
        // must equal spacingLarge within half a dp.
        assertEquals(Dimensions.spacingLarge(), gap.value, 0.5f)

        compose.onNodeWithContentDescription("Back").performClick()
        // From the list, the info button comes first, then its details link opens the keelnotes
        // detail.
        compose.onNodeWithContentDescription("Show version info for Keel Notes").performClick()
        compose.onNodeWithContentDescription("Open details of Keel Notes").performClick()
        text("fun.sampledev.keelnotes").assertExists()
        text("1.2.0 · code 3").assertExists()
    }

    /** From 600 dp the list and the chosen app's detail stand side by side; narrower, the detail takes the list's place. */
    @Test
    @Config(qualifiers = "w900dp-h1600dp")
    fun aWideScreenShowsTheListBesideTheDetail() = show {
        // At 900 dp the list tile stays composed beside the opened detail.
        tile("Keel Mail, update").performClick()
        text("What's new in 2.1.0").assertExists()
        tile("Keel Notes, not installed").assertExists()
    }

    /** Titles that name no colour (top bar, tile names, the detail's name) are drawn light on the dark screens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun titlesThatNameNoColourAreLight() = show {
        fun light(title: String) {
            // Without this step the bitmap could show an older frame.
            compose.mainClock.advanceTimeBy(1_000) // the screen draws its latest state
            onActivity { activity ->
                val view = activity.window.decorView
                // Draws the whole window into a bitmap so that pixels can be read under each
                // title.
                val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
                val nodes = compose.onAllNodesWithText(title, useUnmergedTree = true).fetchSemanticsNodes()
                // The title must exist, or the brightness check would pass with nothing checked.
                assertTrue(title, nodes.isNotEmpty())
                nodes.map { it.boundsInWindow }.forEach { box ->
                    val brightest = (box.left.toInt() until box.right.toInt()).maxOf { x ->
                        (box.top.toInt() until box.bottom.toInt()).maxOf { Color(screen.getPixel(x, it)).luminance() }
                    }
                    // The brightest pixel in the box stands for the glyphs. On a dark screen it
                    // must exceed 0.6 luminance.
                    assertTrue("$title: $brightest", brightest > 0.6f)
                }
            }
        }
        light("Keel Store")
        light("Keel Notes")
        tile("Keel Mail, update").performClick()
        light("Keel Mail")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("Settings").performClick()
        light("Settings")
    }

    @Test
    fun theSettingsSwitchesKeepTheirValuesAndShowAllListsAHiddenApp() {
        // An installed package that the list hides until Show all is on.
        Host.installed("fun.sampledev.capture", 1)
        // Invalidating Family makes the store see the newly registered package.
        Family.invalidate()
        show {
            text("Search apps").performTextInput("capture")
            tile("capture, installed").assertDoesNotExist()
            compose.onNodeWithContentDescription("Settings").performClick()
            text("Wi-Fi only for background updates").assertIsOff().performClick().assertIsOn()
            text("Update notification").assertIsOn().performClick().assertIsOff()
            text("Show all apps").performClick()
            compose.onNodeWithContentDescription("Back").performClick()
            tile("capture, installed").assertExists()
            compose.onNodeWithContentDescription("Settings").performClick()
            text("Wi-Fi only for background updates").assertIsOn()
            text("Update notification").assertIsOff()
            text("Show all apps").assertIsOn()
        }
        // The switches wrote through to StoreEnv, so their values outlive the closed activity.
        assertEquals(listOf(true, false, true), listOf(StoreEnv.wifiOnly, StoreEnv.notify, StoreEnv.showAll))
    }
}
