package `fun`.harshit.keelstore

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs MainActivity under Robolectric with the catalogue setting pointed at the URL of
 * `-Dcatalog=…`, lets the first load finish, prints the texts on screen and writes the screen to
 * `target/start.png`; `-Dlink=keelstore://…` is handed over as the launch intent. Besides the device's set-up
 * (WorkManager's start-up, the store's signing certificate) it asserts nothing. Not a test; Surefire runs it only
 * when named (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [Host.Session::class, Host.MappedFile::class, Host.Signing::class])
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        StoreEnv.init(ctx)
        StoreEnv.catalogBase = System.getProperty("catalog") ?: StoreEnv.DEFAULT_CATALOG_BASE
        Host.signStoreLike(File("stubs/catalog").listFiles { f -> f.name.endsWith(".apk") }!!.first())
        val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
        val intent = (if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)) else Intent(Intent.ACTION_MAIN))
            .setClassName(ctx, MainActivity::class.java.name)
        // The screen animates without end (the backdrop's phase), so the clock is stepped by hand.
        compose.mainClock.autoAdvance = false
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitUntil(60_000) { Store.loaded && !Store.loading }
            compose.mainClock.advanceTimeBy(3_000)
            println("---- screen texts ----")
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("---- screen written to target/start.png ----")
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
