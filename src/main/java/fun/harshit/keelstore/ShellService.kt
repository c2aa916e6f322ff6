/*
 * Runs a shell command line in a child process for a binder caller and returns exit status, stdout
 * and stderr as a three-element string array. exec starts the process and hands each output stream
 * to its own daemon thread through pump and drain. It then waits with a clamped timeout and joins
 * the readers before building the array. Reading both pipes at once keeps a child that fills one
 * of them from blocking. destroy ends the whole hosting process.
 */
package `fun`.harshit.keelstore

import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Runs in Shizuku's user service process, with the Shizuku shell identity.
 *
 * Reads stdout and stderr on parallel threads with a bounded buffer of 60000 chars per stream,
 * silently discarding overflow so the child can exit.
 */
class ShellService : IShellService.Stub() {

    override fun destroy() {
        exitProcess(0)
    }

    /**
     * Runs via `sh -c`. The timeout argument, clamped to 500 ms..240 s, bounds waitFor;
     * on expiry destroyForcibly tears down the shell.
     */
    override fun exec(cmd: String, timeoutMs: Int): Array<String> {
        try {
            val process = ProcessBuilder("sh", "-c", cmd).redirectErrorStream(false).start()
            val out = StringBuilder()
            val err = StringBuilder()
            val tOut = pump(process.inputStream, out)
            val tErr = pump(process.errorStream, err)
            // Closing stdin gives the child end of input at once, so a command reading it does not
            // hang.
            try { process.outputStream.close() } catch (t: Throwable) {}
            val waitMs = timeoutMs.toLong().coerceIn(500L, 240_000L)
            val done = process.waitFor(waitMs, TimeUnit.MILLISECONDS)
            if (!done) {
                process.destroyForcibly()
                try { tOut.join(300); tErr.join(300) } catch (t: Throwable) {}
            } else {
                tOut.join(1500)
                tErr.join(1500)
            }
            // Element 0 is the exit code as text, or timeout, or error from the catch below.
            val code = if (done) process.exitValue().toString() else "timeout"
            return arrayOf(code, out.toString().take(CAP), err.toString().take(CAP))
        } catch (t: Throwable) {
            return arrayOf("error", "", t.toString().take(500))
        }
    }

    private fun pump(stream: InputStream, sink: StringBuilder): Thread {
        val t = Thread { drain(stream, sink) }
        t.isDaemon = true
        t.start()
        return t
    }

    private fun drain(stream: InputStream, sink: StringBuilder) {
        try {
            stream.bufferedReader(Charsets.UTF_8).use { r ->
                val buf = CharArray(4096)
                while (true) {
                    val n = r.read(buf)
                    if (n < 0) break
                    // The check comes before appending, so a buffer can reach CAP plus 4095 chars
                    // until exec trims it; reading goes on past the cap so the pipe keeps
                    // draining.
                    if (sink.length < CAP) sink.appendRange(buf, 0, n)
                }
            }
        } catch (t: Throwable) {
        }
    }

    private companion object {
        const val CAP = 60_000
    }
}
