package `fun`.harshit.keelstore

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.Request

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
    val md = MessageDigest.getInstance("SHA-256")

    var attempt = 0
    // The loop runs at most twice. A 416 restarts only on the first attempt, and a later 416 is
    // not successful, so it throws below.
    while (true) {
        attempt++
        md.reset()
        var offset = if (part.exists()) part.length() else 0L
        val builder = Request.Builder().url(url)
        ResumePlan.requestRange(offset)?.let { builder.header("Range", it) }

        val restart = http.newCall(builder.build()).execute().use { resp ->
            // The stale Range offset is unsatisfiable (416): discard the
            // partial and immediately refetch fresh from offset 0.
            if (resp.code == 416 && attempt == 1) {
                part.delete()
                return@use true
            }
            if (!resp.isSuccessful) throw IllegalStateException("Download failed (${resp.code})")
            val body = resp.body
                ?: throw IllegalStateException("Download failed (empty)")

            val mode = ResumePlan.decide(offset, resp.code, resp.header("Content-Range"))
            if (mode == ResumePlan.Mode.RESTART) {
                part.delete()
            }
            // If the response is not appended, the file is rewritten from byte zero, so progress
            // counts from zero too.
            if (mode != ResumePlan.Mode.APPEND) offset = 0
            // Hash any resumed prefix so the digest covers the whole file.
            if (mode == ResumePlan.Mode.APPEND) {
                // The prefix is hashed before any network bytes, so the digest follows the file's
                // byte order.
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
            body.byteStream().use { input ->
                FileOutputStream(part, mode == ResumePlan.Mode.APPEND).use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = offset
                    var lastEmit = 0L
                    while (true) {
                        // On cancellation the .part stays on disk, so a later call can resume from
                        // its length.
                        if (cancelled()) throw DownloadCancelled()
                        val n = input.read(buf)
                        if (n < 0) break
                        md.update(buf, 0, n)
                        out.write(buf, 0, n)
                        done += n
                        // Throttle UI updates to ~10/s.
                        val now = System.nanoTime()
                        // 100,000,000 ns is 100 ms.
                        if (now - lastEmit > 100_000_000L) {
                            onProgress(done, total)
                            lastEmit = now
                        }
                    }
                    // A final report always carries the end count, even when the last chunk fell
                    // inside the throttle window.
                    onProgress(done, total)
                }
            }
            false
        }
        if (restart) continue
        break
    }

    // Two lowercase hex digits per byte, so 0x0A becomes "0a". The expected hash is lowercased
    // too, so uppercase input still matches.
    val digest = md.digest().joinToString("") { "%02x".format(it) }
    if (digest != sha256.lowercase()) {
        // Both files are removed, so mismatched bytes are never resumed.
        part.delete()
        dest.delete()
        throw IllegalStateException("Checksum mismatch; refusing to install")
    }
    // The target is cleared first because renameTo can fail when it exists.
    dest.delete()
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
