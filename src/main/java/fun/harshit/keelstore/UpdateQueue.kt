package `fun`.harshit.keelstore

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/*
 * Update queue: the pending set of store app upgrades.
 *
 * Pure: no Android context, no I/O. Every operation takes the current
 * queue and returns the updated one.
 *
 * The store's own package is always sorted last.
 */
object UpdateQueue {
  /** Attempts after which a job is marked failed. */
  const val MAX_ATTEMPTS = 3

  private const val STORE = "fun.harshit.keelstore"

  fun enqueue(cur: List<QItem>, add: List<QItem>): List<QItem> {
    // Insertion-ordered map: entries in cur sharing a key collapse into the last one, kept at the
    // first one's position.
    val map = LinkedHashMap<String, QItem>()
    cur.forEach { map[it.key] = it }
    add.forEach { job ->
      // A strictly newer version supersedes: drop pending older ones.
      map.values.removeAll { it.pkg == job.pkg && it.versionCode < job.versionCode }
      // Same update offered again: keep the queued entry but reset its retry state.
      val prev = map[job.key]
      map[job.key] = if (prev != null) prev.copy(attempts = 0, failed = false, error = "") else job
    }
    // Booleans sort false before true and sortedBy is stable, so the store's package moves to the
    // end while other jobs keep their order.
    return map.values.sortedBy { it.pkg == STORE }
  }

  fun done(cur: List<QItem>, key: String): List<QItem> = cur.filterNot { it.key == key }

  fun failed(cur: List<QItem>, key: String, error: String): List<QItem> {
    val i = cur.indexOfFirst { it.key == key }
    // An unknown key returns the queue unchanged.
    if (i < 0) return cur
    val job = cur[i]
    val attempts = job.attempts + 1
    // With MAX_ATTEMPTS at 3, the third failure sets attempts to 3 and marks the job failed; error
    // text is capped at 160 characters.
    val updated = job.copy(
      attempts = attempts,
      failed = attempts >= MAX_ATTEMPTS,
      error = error.take(160),
    )
    // The job is reinserted at the end, still ahead of the store's package, so next() tries others
    // first: [a, b, store] with a failing gives [b, a, store].
    return (cur.take(i) + cur.drop(i + 1) + updated).sortedBy { it.pkg == STORE }
  }

  /** First job not marked failed. */
  fun next(cur: List<QItem>): QItem? = cur.firstOrNull { !it.failed }

  /** Drop jobs whose app is already installed at or past the queued version, and pinned ones. */
  fun prune(cur: List<QItem>, installed: Map<String, Long>, pinned: Set<String> = emptySet()): List<QItem> =
    cur.filter { (installed[it.pkg] ?: -1L) < it.versionCode && it.id !in pinned }

  fun retryAll(cur: List<QItem>): List<QItem> =
    cur.map { if (it.failed) it.copy(attempts = 0, failed = false, error = "") else it }

  fun waiting(cur: List<QItem>): Int = cur.count { !it.failed }

  fun summary(cur: List<QItem>): String {
    val waiting = waiting(cur)
    val failed = cur.size - waiting
    return when {
      waiting == 0 && failed == 0 -> "Nothing queued"
      failed == 0 -> "$waiting update" + (if (waiting == 1) "" else "s") + " queued"
      waiting == 0 -> "$failed failed, tap to retry"
      else -> "$waiting queued, $failed failed"
    }
  }

  fun toJson(cur: List<QItem>): String = buildJsonArray {
    cur.forEach { j ->
      add(buildJsonObject {
        put("id", j.id); put("pkg", j.pkg); put("name", j.name)
        put("version", j.version); put("code", j.versionCode)
        put("attempts", j.attempts); put("failed", j.failed); put("error", j.error)
      })
    }
  }.toString()

  fun fromJson(text: String?): List<QItem> {
    if (text.isNullOrBlank()) return emptyList()
    // Malformed text or a non-array root yields an empty queue instead of throwing.
    val arr = runCatching { Json.parseToJsonElement(text) }.getOrNull() as? JsonArray ?: return emptyList()
    return arr.mapNotNull { el ->
      val o = el as? JsonObject ?: return@mapNotNull null
      val pkg = o.str("pkg") ?: return@mapNotNull null
      // Entries lacking pkg or a whole-number code are skipped; other missing fields fall back to
      // pkg or defaults.
      val code = (o["code"] as? JsonPrimitive)?.longOrNull ?: return@mapNotNull null
      QItem(
        id = o.str("id") ?: pkg, pkg = pkg, name = o.str("name") ?: pkg,
        version = o.str("version") ?: code.toString(), versionCode = code,
        attempts = (o["attempts"] as? JsonPrimitive)?.intOrNull ?: 0,
        failed = (o["failed"] as? JsonPrimitive)?.booleanOrNull ?: false,
        error = o.str("error") ?: "",
      )
    }
  }

  private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
}
