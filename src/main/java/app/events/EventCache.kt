package app.events

import java.io.File
import java.util.Properties

/** One cached HTTP body ([storeKey]) with its ETag and the time it was fetched. */
data class CacheEntry(val storeKey: String, val etag: String?, val fetchedAt: Long) {
    // The names the store reads.
    val body: String get() = storeKey
    val savedAt: Long get() = fetchedAt
}

/**
 * A small persistent store in one folder: cached bodies by key (with their ETag and save time) and named counters
 * (the uploader's `sent`, `failed`, `nextAttemptAt`, …). Writes go to a temporary file first, then replace the old
 * one, so a crash never leaves half a file.
 */
class EventCache(private val dir: File) {
    private val countersFile = File(dir, "counters.properties")

    @Synchronized
    fun readEntry(key: String): CacheEntry? {
        val body = File(dir, "$key.body")
        val meta = load(File(dir, "$key.meta"))
        if (!body.exists() || meta.isEmpty) return null
        return CacheEntry(body.readText(), meta.getProperty("etag"), meta.getProperty("savedAt")?.toLongOrNull() ?: 0L)
    }

    @Synchronized
    fun writeEntry(key: String, entry: CacheEntry) {
        write(File(dir, "$key.body"), entry.body)
        val meta = Properties()
        entry.etag?.let { meta.setProperty("etag", it) }
        meta.setProperty("savedAt", entry.savedAt.toString())
        save(File(dir, "$key.meta"), meta)
    }

    @Synchronized
    fun readCounter(name: String): Long = load(countersFile).getProperty(name)?.toLongOrNull() ?: 0L

    @Synchronized
    fun writeCounter(name: String, value: Long) {
        val all = load(countersFile)
        all.setProperty(name, value.toString())
        save(countersFile, all)
    }

    @Synchronized
    fun addToCounter(name: String, delta: Long) = writeCounter(name, readCounter(name) + delta)

    private fun load(f: File) = Properties().apply { if (f.exists()) f.reader().use { load(it) } }

    private fun save(f: File, p: Properties) {
        dir.mkdirs()
        val tmp = File(dir, "${f.name}.tmp")
        tmp.writer().use { p.store(it, null) }
        tmp.renameTo(f)
    }

    private fun write(f: File, text: String) {
        dir.mkdirs()
        val tmp = File(dir, "${f.name}.tmp")
        tmp.writeText(text)
        tmp.renameTo(f)
    }
}
