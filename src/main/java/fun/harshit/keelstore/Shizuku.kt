/*
 * Tracks whether Shizuku is installed, running and permitted, exposing the result as Compose
 * state, and runs shell commands through a bound user service hosting ShellService. init registers
 * binder listeners once; they and permission results call refresh, which recomputes current and
 * writes state on the main thread. run checks the calling thread and readiness, then gets the
 * binder from service, which binds under lock and waits on a latch. It forwards the command to
 * exec and maps the returned array to a Result. The cached svc is cleared on binder death,
 * disconnection or a failed call, so the next run rebinds.
 */
package `fun`.harshit.keelstore

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Access to Shizuku: state tracking, permission, and shell commands through a user service. */
object Shizuku {
    const val PKG = "moe.shizuku.privileged.api"

    enum class State { NOT_INSTALLED, NOT_RUNNING, NOT_ALLOWED, READY }

    /** The user service binder, null while disconnected. */
    @Volatile private var svc: IShellService? = null

    /** Counted down once by the connection, awaiters re-read svc. */
    @Volatile private var latch: CountDownLatch? = null

    /**
     * ok is true only when exit is the string 0; exit may also hold another code, timeout or
     * error.
     */
    class Result(val ok: Boolean, val exit: String, val out: String, val err: String)

    private var registered = false
    private const val REQ = 4712

    var state: State by mutableStateOf(State.NOT_INSTALLED)
        private set

    /** Re-derive the state from live Shizuku checks. */
    fun current(ctx: Context): State = when {
        // Running is checked first, since permission cannot be asked of a binder that does not
        // answer; installation only picks between the two not-running states.
        !isRunning() -> if (isInstalled(ctx)) State.NOT_RUNNING else State.NOT_INSTALLED
        !hasPermission() -> State.NOT_ALLOWED
        else -> State.READY
    }

    /** Register SDK listeners (once) and prime the cached state. */
    fun init(ctx: Context) {
        if (registered) return
        registered = true
        try { rikka.shizuku.Shizuku.addBinderReceivedListenerSticky(onBinder, main) } catch (t: Throwable) {}
        try { rikka.shizuku.Shizuku.addBinderDeadListener(onDead, main) } catch (t: Throwable) {}
        refresh(ctx)
    }

    fun refresh(ctx: Context = StoreEnv.app) {
        val s = current(ctx)
        // Compose state is written only from the main thread; other callers post the value already
        // computed here.
        if (Looper.myLooper() == Looper.getMainLooper()) state = s else main.post { state = s }
    }

    fun isInstalled(ctx: Context): Boolean =
        runCatching { ctx.packageManager.getPackageInfo(PKG, 0); true }.getOrDefault(false)

    fun isRunning(): Boolean = runCatching { rikka.shizuku.Shizuku.pingBinder() }.getOrDefault(false)

    fun hasPermission(): Boolean = runCatching {
        // A pre-v11 service counts as not permitted, as does any exception from the checks.
        !rikka.shizuku.Shizuku.isPreV11() && rikka.shizuku.Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
    }.getOrDefault(false)

    fun permanentlyDenied(): Boolean =
        runCatching { rikka.shizuku.Shizuku.shouldShowRequestPermissionRationale() }.getOrDefault(false)

    fun requestPermission(done: (granted: Boolean) -> Unit = {}) {
        // The callback runs synchronously when no request is needed.
        if (!isRunning()) { done(false); return }
        if (hasPermission()) { done(true); return }
        // One-shot listener: removes itself once the result for REQ arrives.
        val listener = object : rikka.shizuku.Shizuku.OnRequestPermissionResultListener {
            override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
                if (requestCode != REQ) return
                rikka.shizuku.Shizuku.removeRequestPermissionResultListener(this)
                refresh()
                done(grantResult == PackageManager.PERMISSION_GRANTED)
            }
        }
        rikka.shizuku.Shizuku.addRequestPermissionResultListener(listener)
        try {
            rikka.shizuku.Shizuku.requestPermission(REQ)
        } catch (t: Throwable) {
            // When the request throws, the listener is removed so it cannot fire later, and the
            // caller gets false.
            rikka.shizuku.Shizuku.removeRequestPermissionResultListener(listener)
            done(false)
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private val onBinder = BinderReceivedHandler()
    private val onDead = BinderDeadHandler()

    private class BinderReceivedHandler : rikka.shizuku.Shizuku.OnBinderReceivedListener {
        override fun onBinderReceived() {
            refresh()
        }
    }

    private class BinderDeadHandler : rikka.shizuku.Shizuku.OnBinderDeadListener {
        override fun onBinderDead() {
            Shizuku.onBinderDead()
        }
    }

    /** A binder arrived: the state is worked out again. */
    @JvmStatic
    fun onBinderReceived() {
        refresh()
    }

    /** The binder died: the cached service goes, so the next run rebinds. */
    @JvmStatic
    fun onBinderDead() {
        svc = null
        refresh()
    }

    private const val OUT_CAP = 20_000

    private val lock = Any()

    private val conn = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder that fails a ping is stored as null; the latch is counted down either way,
            // so service stops waiting.
            svc = binder?.takeIf { it.pingBinder() }?.let { IShellService.Stub.asInterface(it) }
            latch?.countDown()
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            svc = null
        }
    }

    /**
     * The Shizuku user service, bound lazily and cached. Null when binding fails or does not
     * complete within 8 seconds.
     */
    private fun service(): IShellService? {
        // Fast path without the lock when a live binder is already cached.
        svc?.takeIf { it.asBinder().pingBinder() }?.let { return it }
        val packageName = StoreEnv.app.packageName
        synchronized(lock) {
            // Checked again inside the lock because another thread may have finished binding while
            // this one waited.
            svc?.takeIf { it.asBinder().pingBinder() }?.let { return it }
            val l = CountDownLatch(1)
            latch = l
            val args = rikka.shizuku.Shizuku.UserServiceArgs(
                ComponentName(packageName, ShellService::class.java.name),
            )
                .daemon(true)
                .processNameSuffix("shell")
                .debuggable(false)
                .version(1)
            try {
                rikka.shizuku.Shizuku.bindUserService(args, conn)
            } catch (t: Throwable) {
                return null
            }
            // The await result is ignored: after connection or 8 seconds, svc is returned as it
            // stands, possibly null.
            l.await(8, TimeUnit.SECONDS)
            return svc
        }
    }

    /** POSIX-quote for embed into an sh -c string: wrap in single quotes, escape inner '. */
    fun quote(s: String): String = "'" + s.replace("'", "'\\''") + "'"

    /**
     * Run a shell command line via the Shizuku user service; failures come back as a Result.
     */
    fun run(cmd: String, timeoutMs: Int = 15_000): Result {
        // Binding and the remote call can block for the bind wait plus the command timeout, so
        // calls from the main thread are refused.
        if (Looper.myLooper() == Looper.getMainLooper()) return Result(false, "error", "", "Shizuku.run must not be called on the main thread.")
        if (!ready(StoreEnv.app)) return Result(false, "error", "", "Shizuku is not ready.")
        val s = service() ?: return Result(false, "error", "", "Shizuku's shell service did not start.")
        return try {
            val r = s.exec(cmd, timeoutMs)
            // Missing array elements become empty strings, and each output is cut to 20000 chars,
            // below the service's 60000 cap.
            Result(r.getOrNull(0) == "0", r.getOrNull(0).orEmpty(), r.getOrNull(1).orEmpty().take(OUT_CAP), r.getOrNull(2).orEmpty().take(OUT_CAP))
        } catch (t: Throwable) {
            // Dead binder (or connection broke midflight) , drop the cached service so the next
            // call rebinds.
            svc = null
            Result(false, "error", "", "Shizuku call failed: ${t.message?.take(120)}")
        }
    }

    /**
     * Recomputes the state live rather than reading the cached state, so it holds even before a
     * posted refresh lands.
     */
    fun ready(ctx: Context = StoreEnv.app): Boolean = current(ctx) == State.READY
}
