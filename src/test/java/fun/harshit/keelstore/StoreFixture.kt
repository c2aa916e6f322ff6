package `fun`.harshit.keelstore

import CatalogServer
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.sun.net.httpserver.HttpServer
import java.nio.file.Files
import java.nio.file.Path
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/**
 * Setup the store's tests share: the start-up, the stand-in catalogue, and waiting on the store's work while the
 * main looper delivers the installer's answers. Store keeps its state across the tests of one sandbox, so [start]
 * clears what another test left through Store's own calls.
 */
object StoreFixture {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val catalogue: Path = Path.of("stubs/catalog")

    /** The stand-in catalogue server on [folder]. */
    fun serve(folder: Path = catalogue): HttpServer = CatalogServer.start(folder, 0)

    /** A copy of the stand-in catalogue whose apps.json went through [edit]. */
    fun copy(edit: (String) -> String): Path = Files.createTempDirectory("catalog").also { dir ->
        Files.list(catalogue).forEach { Files.copy(it, dir.resolve(it.fileName)) }
        dir.resolve("apps.json").toFile().apply { writeText(edit(readText())) }
    }

    /** What a device does at start-up, with animations off: WorkManager, then the store's environment. */
    fun init() {
        Host.animationsOff()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        StoreEnv.init(app)
    }

    /**
     * Compose's main-thread dispatcher lives as long as the sandbox, while the main looper is emptied after each
     * test: a wake-up that a test's last write to the store's state posted can be dropped, and the dispatcher
     * then waits on it for good, so later screens never recompose. This rule, ordered before the compose rule,
     * posts the wake-up again.
     */
    val composeAwake = TestRule { base, _ ->
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        val wake = main.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main)
        Handler(Looper.getMainLooper()).post(wake as Runnable)
        base
    }

    /** Starts the store against the catalogue at [base], and loads it. */
    fun start(base: String, signed: Boolean = false) {
        init()
        StoreEnv.catalogBase = base
        if (signed) Host.signStoreLike(catalogue.resolve("keelnotes-3.apk").toFile())
        Host.answerInstalls(true)
        Family.invalidate()
        Store.pinned.forEach { Store.setPinned(it, false) }
        Store.clearQueue()
        check(await { Store.refresh(force = true) }) { Store.loadError.toString() }
    }

    fun entry(id: String) = Store.catalog.first { it.id == id }

    fun code(pkg: String) = app.packageManager.getPackageInfo(pkg, 0).longVersionCode

    /** Starts [block] on the store's threads. */
    fun <T> begin(block: suspend () -> T): Deferred<T> = CoroutineScope(Dispatchers.Default).async { block() }

    /** Waits up to a minute for [done], idling the main looper meanwhile. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs [block] to its end off the main thread. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun <T> await(block: suspend () -> T): T = begin(block).let { job -> until { job.isCompleted }; job.getCompleted() }
}
