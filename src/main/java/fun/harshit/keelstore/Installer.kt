/*
 * Installs a catalogue app by downloading its release, checking it, then handing it to Android,
 * one install at a time behind a mutex. install0 refuses bad catalogue entries up front, streams
 * the APK with resume and SHA-256 checking through downloadVerified, then confirms the archive's
 * package name, version code and signing certificate. It installs either silently through a
 * Shizuku shell or through a PackageInstaller session whose result arrives via a deferred
 * registered in InstallReceiver.waiters. Progress and cancellation are shared with the rest of the
 * app through Store.busy and Store.cancelFlags, which install0 clears on every exit.
 */
package `fun`.harshit.keelstore

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import compat.UpdatePolicy
import `fun`.harshit.keelstore.sync.StoreIngest
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/** Two install paths: silent through Shizuku (`pm install -r -d`), or a
 *  PackageInstaller session the user confirms. On Android 12+ an update asks
 *  the session not to require user action. */
object Installer {
    // one install at a time; suspends so a queued install runs next
    private val gate = Mutex()

    /** External storage when Shizuku's shell must read the file, else the cache */
    fun dir(ctx: Context, shell: Boolean) =
        (if (shell) ctx.getExternalFilesDir("store") else null)?.also { it.mkdirs() }
            ?: File(ctx.cacheDir, "store").also { it.mkdirs() }

    /**
     * Only results that install0 returns reach StoreIngest.install, refusals included; a
     * cancellation or error thrown out of install0 skips that hand-off.
     */
    suspend fun install(app: AppEntry, rel: Release?, interactive: Boolean = true,
                        silentOnly: Boolean = false): InstallResult =
        install0(app, rel, interactive, silentOnly).also { StoreIngest.install(app, rel, it) }

    /** True once the user cancelled [app]'s download; the download stops at its next check. */
    @JvmStatic
    fun isCancelled(app: AppEntry): Boolean = app.id in Store.cancelFlags

    private suspend fun install0(app: AppEntry, rel: Release?, interactive: Boolean,
                                 silentOnly: Boolean): InstallResult {
        // The lock is held for the whole check, download and install, including up to 120 seconds
        // waiting on the system dialog, so a queued call suspends until then. Early returns still
        // release it.
        gate.withLock {
            val ctx = StoreEnv.app
            val pkg = app.pkg ?: return InstallResult(false,
                "${app.name} has no valid package id in the catalogue, so it cannot be installed.")
            val release = rel ?: return InstallResult(false, "${app.name} has no published release yet.")
            // This is a plain prefix test, so the URL must literally begin with catalogBase.
            if (!release.url.startsWith(StoreEnv.catalogBase))
                return InstallResult(false, "Refused: the download for ${app.name} is not on ${StoreEnv.catalogBase}.")
            // Exactly 64 lowercase hex characters are accepted; an uppercase digest is refused
            // here, before any download starts.
            if (!(release.sha256.length == 64 && release.sha256.all { it in "0123456789abcdef" }))
                return InstallResult(false, "Refused: the catalogue has no valid checksum for ${app.name}.")
            if (Build.VERSION.SDK_INT < app.minSdk)
                return InstallResult(false, "${app.name} needs a newer Android (API ${app.minSdk}).")
            val row = Store.rowFor(ctx, app)
            // Shizuku is never used for the store's own entry. This flag also picks the download
            // directory and whether a downgrade is allowed.
            val shell = !app.self && Shizuku.ready(ctx)
            // Without the shell a lower versionCode is refused, because only the shell path passes
            // -d to pm.
            if (row.installed && release.versionCode < row.installedCode && !shell)
                return InstallResult(false,
                    "Android only installs an older build over a newer one with Shizuku running (or after uninstalling ${app.name}, which deletes its data).")
            if (!shell && silentOnly) return InstallResult(false, "Silent install needs Shizuku.")
            // The trailing true marks only the two results about the install-unknown-apps
            // permission.
            if (!shell && !ctx.packageManager.canRequestPackageInstalls())
                return InstallResult(false,
                    "Allow Keel Store to install apps first: Settings > Apps > Special app access > Install unknown apps > Keel Store.",
                    true)

            // The rest runs on the IO dispatcher while the gate is still held.
            return withContext(Dispatchers.IO) {
                // Clears an old cancel request so it does not stop this new download at its first
                // read.
                Store.cancelFlags.remove(app.id)
                // fixed per-release filename, so a cancelled download can pick up again next time
                val apk = File(dir(ctx, shell), "${app.id}-${release.versionCode}.apk")
                var result: InstallResult
                try {
                    Store.busy[app.id] = Busy("Downloading", 0f)
                    StoreIsland.poke()
                    downloadVerified(Store.http, release.url, release.sha256, apk,
                        onProgress = { done, total ->
                            Store.busy[app.id] = Busy("Downloading", StoreMath.downloadFraction(done, total))
                        }, cancelled = { app.id in Store.cancelFlags })
                    // A null fraction stands for a step with no measurable progress.
                    Store.busy[app.id] = Busy("Checking", null)
                    result = run verify@{
                        // Returns null when the file cannot be parsed as a package, which is
                        // refused below.
                        val info = ctx.packageManager.getPackageArchiveInfo(apk.path, 0)
                        if (info == null || info.packageName != pkg)
                            return@verify InstallResult(false,
                                "Refused: the downloaded file is not ${app.name} (${info?.packageName ?: "unreadable"}).")
                        // longVersionCode exists only from API 28; older devices fall back to the
                        // int versionCode.
                        val code = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
                        if (code != release.versionCode.toLong())
                            return@verify InstallResult(false,
                                "Refused: the downloaded file is not version ${release.version} of ${app.name}.")
                        if (!Family.sameCertAsStore(ctx, apk.path))
                            return@verify InstallResult(false,
                                "Refused: ${app.name} is not signed with the same certificate as Keel Store.")

                        Store.busy[app.id] = Busy("Installing", null)
                        // If viaShizuku returns null (unrecognized output), the fallback order is:
                        // refuse when silentOnly, refuse a downgrade the session cannot do, refuse
                        // without install permission, else try a session.
                        if (shell) {
                            viaShizuku(app, release, apk)
                                ?: (if (silentOnly) InstallResult(false, "Silent install failed.")
                                    else if (row.installed && release.versionCode < row.installedCode)
                                        InstallResult(false,
                                            "Silent install failed, and Android refuses an older build through the normal installer.")
                                    else if (!ctx.packageManager.canRequestPackageInstalls())
                                        InstallResult(false,
                                            "Silent install failed and Keel Store may not install apps yet (Install unknown apps).",
                                            true)
                                    else viaSession(ctx, app, release, apk, interactive, row.installed))
                        } else viaSession(ctx, app, release, apk, interactive, row.installed)
                    }
                }
                catch (e: DownloadCancelled) {
                    // DownloadCancelled is an IOException, so it must be caught before the
                    // Exception handler. The .part file is not touched here, so the next download
                    // of this release resumes from it.
                    result = InstallResult(false, "${app.name}: download cancelled. It resumes where it stopped next time.",
                        false, false, true)
                }
                catch (e: CancellationException) {
                    // scope cancellation: clean up, clear busy and propagate so the coroutine ends
                    apk.delete(); Store.busy.remove(app.id); Family.invalidate(); Store.bump(); throw e
                }
                catch (e: Exception) {
                    // kotlinx CancellationException is an IllegalStateException, so its handler
                    // must stay above this one or scope cancellation would be swallowed as an
                    // ordinary failure.
                    result = InstallResult(false, "${app.name}: ${e.message ?: "install failed"}")
                }
                catch (t: Throwable) {
                    // errors still clear the busy banner before propagating
                    apk.delete(); Store.busy.remove(app.id); Family.invalidate(); Store.bump(); throw t
                }
                // A pending result means the session was committed but no outcome arrived in time,
                // and the receiver was given this path in its intent.
                if (!result.pending) apk.delete()  // keep only while Android's dialog has it
                // Every normal exit clears the busy entry, and the two rethrowing handlers do the
                // same, so no banner is left stuck.
                Store.busy.remove(app.id); Family.invalidate(); Store.bump()
                result
            }
        }
    }

    // commit a PackageInstaller session; <=20s for silent I/O, 120s when a human
    // must read the system dialog
    private suspend fun viaSession(ctx: Context, app: AppEntry, rel: Release, apk: File,
                                   interactive: Boolean, isUpdate: Boolean): InstallResult {
        val pi = ctx.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(app.pkg)
            // Applied only on API 31+ and only when the package is already installed.
            if (Build.VERSION.SDK_INT >= 31 && isUpdate) UpdatePolicy.markNotRequired(this)
        }
        val id = pi.createSession(params)
        val waiter = CompletableDeferred<InstallReceiver.Outcome>()
        // The waiter is registered before commit, so an outcome broadcast that arrives quickly
        // still finds it.
        InstallReceiver.waiters[id] = waiter
        // If writing or committing throws, the waiter is dropped and the session abandoned before
        // the exception propagates to install0.
        try {
            pi.openSession(id).use { session ->
                apk.inputStream().use { input ->
                    session.openWrite("app.apk", 0, apk.length()).use {
                        // fsync forces the written bytes to storage before the stream closes and
                        // the session commits.
                        input.copyTo(it); session.fsync(it)
                    }
                }
                val intent = Intent(ctx, InstallReceiver::class.java).setPackage(ctx.packageName)
                    .putExtra("name", app.name).putExtra("interactive", interactive)
                    .putExtra("apk", apk.path)
                // Using the session id as the request code gives each session its own
                // PendingIntent. FLAG_MUTABLE lets the installer add its status extras, and
                // FLAG_UPDATE_CURRENT replaces any older extras.
                val pending = PendingIntent.getBroadcast(ctx, id, intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                session.commit(pending.intentSender)
            }
        }
        catch (e: Exception) { InstallReceiver.waiters.remove(id); runCatching { pi.abandonSession(id) }; throw e }
        // The wait is 120 s when interactive and 20 s otherwise; on timeout the result is null
        // rather than an exception.
        val heard = withTimeoutOrNull(if (interactive) 120_000L else 20_000L) { waiter.await() }
        // Removed on every path after commit, so a late broadcast finds no waiter.
        InstallReceiver.waiters.remove(id)
        return when {
            // A timeout is reported as pending, not as a failure. A non-interactive call adds a
            // hint about the notification.
            heard == null -> InstallResult(false,
                "${app.name}: waiting for you to confirm the install in Android's dialog" +
                    (if (interactive) "" else " (tap the notification)") + ".",
                pending = true)
            heard.status == PackageInstaller.STATUS_SUCCESS ->
                InstallResult(true, "${app.name} ${rel.version} installed.")
            else -> InstallResult(false, "${app.name}: ${heard.message ?: "install failed"}")
        }
    }

    // Silent path: stage the APK in /data/local/tmp and run `pm install` through Shizuku.
    private fun viaShizuku(app: AppEntry, rel: Release, apk: File): InstallResult? {
        // A fixed path per app id, quoted for the shell, so a rerun overwrites any leftover copy.
        val staged = Shizuku.quote("/data/local/tmp/keelstore-${app.id}.apk")
        // chmod 644 lets the package manager read the copy; -r replaces and -d allows downgrades.
        // rc keeps pm's exit code, so rm runs whether or not pm succeeded.
        val r = Shizuku.run(
            "cp ${Shizuku.quote(apk.path)} $staged && chmod 644 $staged && " +
                "pm install -r -d $staged; rc=$?; rm -f $staged; exit \$rc", 180_000)
        // pm may report on either stream, so both are searched.
        val out = r.out + "\n" + r.err
        // Success needs both a good exit and a "Success" line.
        if (r.ok && out.contains("Success", ignoreCase = true))
            return InstallResult(true, "${app.name} ${rel.version} installed silently.")
        // A recognizable failure line is reported; anything else returns null so
        // the caller can fall back to the system installer.
        if (out.contains("INSTALL_", true) || out.contains("Failure", true)) {
            // The first line naming a failure is reported, trimmed and cut to 120 characters.
            val reason = out.lines().firstOrNull { "Failure" in it || "INSTALL_" in it }
                ?.trim().orEmpty().take(120)
            return InstallResult(false, "${app.name}: Android refused the install ($reason).")
        }
        // A null result tells install0 to try its fallbacks.
        return null
    }

    /** Deletes stale downloads from both directories: finished APKs older than
     *  apkMaxAgeMs and partial files older than partMaxAgeMs. */
    fun cleanupStale(ctx: Context, now: Long = System.currentTimeMillis(),
                     apkMaxAgeMs: Long = 6L * 60 * 60_000,
                     partMaxAgeMs: Long = 3L * 24 * 60 * 60_000) {
        // The external directory may be null, and listOfNotNull drops it.
        for (dir in listOfNotNull(File(ctx.cacheDir, "store"),
                                  ctx.getExternalFilesDir("store"))) {
            // listFiles returns null when the directory is missing, so nothing runs.
            dir.listFiles()?.forEach { f ->
                val maxAge = if (f.name.endsWith(".part")) partMaxAgeMs else apkMaxAgeMs
                // Age comes from lastModified, so a partial still being appended to counts as
                // fresh.
                if (now - f.lastModified() > maxAge) f.delete()
            }
        }
    }
}

/**
 * Streams [url] to [dest], resuming into [dest].part when the server honors
 * Range, and verifies SHA-256 before promoting the file. The hash is built
 * incrementally in one pass — including any resumed prefix, which we re-read
 * from disk. [onProgress] reports (downloaded, total) and [cancelled] is
 * polled before each read of the stream.
 * On checksum mismatch the partial file is deleted.
 */
fun downloadVerified(
    http: OkHttpClient,
    url: String,
    sha256: String,
    dest: File,
    onProgress: (downloaded: Long, total: Long) -> Unit = { _, _ -> },
    cancelled: () -> Boolean = { false },
) {
    dest.parentFile?.mkdirs()
    val part = File("${dest.path}.part")
    // One digest serves every attempt and is reset at the top of each loop, so a discarded attempt
    // leaves no bytes in it.
    val md = MessageDigest.getInstance("SHA-256")

    // Counting attempts limits the 416 restart to once; a second 416 reaches the isSuccessful
    // check and throws.
    var attempt = 0
    while (true) {
        attempt++
        md.reset()
        // Bytes already in the partial set the resume offset; 0 means a fresh download.
        var offset = if (part.exists()) part.length() else 0L
        val builder = Request.Builder().url(url)
        // When requestRange returns null, no Range header is sent.
        ResumePlan.requestRange(offset)?.let { builder.header("Range", it) }

        // The block yields true only when the partial was discarded and the loop must fetch again.
        val restart = http.newCall(builder.build()).execute().use { resp ->
            // The stale Range offset is unsatisfiable (416): discard the
            // partial and immediately refetch fresh from offset 0.
            if (resp.code == 416 && attempt == 1) {
                part.delete()
                return@use true
            }
            // This message reaches the user through install0's Exception handler.
            if (!resp.isSuccessful) throw IllegalStateException("Download failed (${resp.code})")
            val body = resp.body
                ?: throw IllegalStateException("Download failed (empty)")

            // Any mode other than APPEND writes from byte 0; RESTART also deletes the old partial
            // first.
            val mode = ResumePlan.decide(offset, resp.code, resp.header("Content-Range"))
            if (mode == ResumePlan.Mode.RESTART) {
                part.delete()
            }
            if (mode != ResumePlan.Mode.APPEND) offset = 0
            // Hash any resumed prefix so the digest covers the whole file.
            if (mode == ResumePlan.Mode.APPEND) {
                // The resumed bytes are read back from disk into the digest, so the final hash
                // covers the whole file.
                part.inputStream().use { input ->
                    val tmp = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(tmp)
                        if (n < 0) break
                        md.update(tmp, 0, n)
                    }
                }
            }
            val total = ResumePlan.total(resp.code, resp.header("Content-Range"), body.contentLength())
            // The append flag keeps the prefix only in APPEND mode; otherwise the partial is
            // truncated.
            body.byteStream().use { input ->
                FileOutputStream(part, mode == ResumePlan.Mode.APPEND).use { out ->
                    val buf = ByteArray(64 * 1024)
                    // Progress counts the resumed prefix. Resuming at 4,194,304 bytes, the first
                    // report is 4,194,304 plus the first chunk.
                    var done = offset
                    var lastEmit = 0L
                    while (true) {
                        // Checked before each read, so a cancel takes effect within one 64 KiB
                        // chunk.
                        if (cancelled()) throw DownloadCancelled()
                        val n = input.read(buf)
                        if (n < 0) break
                        md.update(buf, 0, n)
                        out.write(buf, 0, n)
                        done += n
                        // Throttle UI updates to ~10/s.
                        val now = System.nanoTime()
                        // 100,000,000 ns is 100 ms. lastEmit starts at 0, so the first chunk
                        // always reports.
                        if (now - lastEmit > 100_000_000L) {
                            onProgress(done, total)
                            lastEmit = now
                        }
                    }
                    // A final report after the loop, so the last bytes always show even when
                    // throttled.
                    onProgress(done, total)
                }
            }
            false
        }
        if (restart) continue
        break
    }

    val digest = md.digest().joinToString("") { "%02x".format(it) }
    // The expected value is lowercased before comparing with the lowercase hex digest.
    if (digest != sha256.lowercase()) {
        // Both files are removed, so a bad download is not resumed or reused.
        part.delete()
        dest.delete()
        throw IllegalStateException("Checksum mismatch; refusing to install")
    }
    // The old destination is removed first, because renameTo can fail when the target exists.
    dest.delete()
    // If rename fails, the partial is copied to dest and then deleted.
    if (!part.renameTo(dest)) {
        // robustly move .part to dest
        if (!part.exists()) throw NoSuchFileException(part, null, "The source file doesn't exist.")
        if (dest.exists() && !dest.delete()) throw FileAlreadyExistsException(part, dest, "Tried to overwrite the destination, but failed to delete it.")
        if (!part.isDirectory) {
            dest.parentFile?.mkdirs()
            part.inputStream().use { i -> dest.outputStream().use { o -> i.copyTo(o, 8192) } }
        } else if (!dest.mkdirs()) {
            throw FileSystemException(part, dest, "Failed to create target directory.")
        }
        part.delete()
    }
}

/** Thrown when the user cancels a download; the `.part` file stays, so the next try resumes. */
class DownloadCancelled : java.io.IOException("Download cancelled")

/** The default of [downloadVerified]'s `cancelled`: a download that nothing cancels. */
fun neverCancelled(): Boolean = false
