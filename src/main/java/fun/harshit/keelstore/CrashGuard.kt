package `fun`.harshit.keelstore

import android.content.Context
import java.io.File

/**
 * Keeps the time and a trimmed stack of the last uncaught crash in one file, so Settings can show it after the
 * restart; the crash itself still goes on to the handler that was there before.
 */
object CrashGuard {
    private const val FRAMES = 30

    private fun file(ctx: Context) = File(ctx.filesDir, "last_crash.txt")

    /** Installs the handler for the process; called once from [StoreEnv.init]. */
    fun install(ctx: Context) {
        val app = ctx.applicationContext
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            runCatching { file(app).writeText("${System.currentTimeMillis()}\n${describe(e)}") }
            previous?.uncaughtException(thread, e)
        }
    }

    /** The last crash as (time in ms, text), or null when none is kept. */
    fun last(ctx: Context): Pair<Long, String>? {
        val text = runCatching { file(ctx).readText() }.getOrNull() ?: return null
        val at = text.substringBefore('\n').toLongOrNull() ?: return null
        return at to text.substringAfter('\n')
    }

    fun clear(ctx: Context) {
        file(ctx).delete()
    }

    // The exception, its first frames and the root cause.
    private fun describe(e: Throwable): String {
        var root = e
        while (root.cause != null && root.cause !== root) root = root.cause!!
        return buildString {
            append(e).append('\n')
            e.stackTrace.take(FRAMES).forEach { append(formatFrame(it)).append('\n') }
            if (root !== e) append("Caused by: ").append(root).append('\n').append(root.stackTrace.take(5).joinToString("\n") { formatFrame(it) })
        }.trim()
    }

    /** One stack frame as "at Class.method(File.kt:12)". */
    @JvmStatic
    fun formatFrame(f: StackTraceElement): String = "  at ${f.className}.${f.methodName}(${f.fileName}:${f.lineNumber})"
}
