/*
 * Builds the JSON object sent for one sync record. It removes secret-looking keys, stamps identity
 * fields, and keeps the result within a character budget. build strips the record payload and
 * overwrites the identity fields. It fits that to part of the budget and, when a table and row are
 * present, nests a stripped row under "upsert" within what is left. fit measures length with
 * toString(), so limits count characters of the compact JSON text, not encoded bytes.
 */
package `fun`.harshit.keelstore.sync

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object SyncPayload {
    private val DEDUPE_TABLES = setOf(
        "gym.health_event", "media.listen_event", "books.reading_event",
        "market.alert_fire", "news.read_event"
    )
    /**
     * Matched as a substring anywhere in a key, so "accessToken" or "X-Authorization" are removed
     * too.
     */
    private val secret = Regex(
        "token|secret|password|passwd|apikey|api_key|privatekey|private_key|presharedkey|preshared|cookie|authorization|bearer|credential",
        RegexOption.IGNORE_CASE
    )

    /**
     * Recurses through nested objects and arrays so secret keys are dropped at any depth;
     * primitives pass through unchanged.
     */
    private fun strip(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> strip(e)
        is JsonArray -> JsonArray(e.map { strip(it) })
        else -> e
    }

    fun strip(o: JsonObject): JsonObject =
        JsonObject(o.filterKeys { !secret.containsMatchIn(it) }.mapValues { strip(it.value) })

    fun build(rec: SyncRec, device: String, maxBytes: Int = 15000, dedupeKey: String? = null): JsonObject {
        val base = strip(rec.payload).toMutableMap()
        base["entityId"] = JsonPrimitive(rec.id)
        base["subject"] = JsonPrimitive(rec.id)
        base["op"] = JsonPrimitive(rec.op)
        base["version"] = JsonPrimitive(rec.version)
        base["deviceId"] = JsonPrimitive(device)
        if (rec.op == "delete") base["deleted"] = JsonPrimitive(true)
        // With a table set, the payload gets two thirds of the budget (15000 gives 10000), even if
        // row is null and no upsert follows.
        val faHalf = if (rec.table != null) maxBytes * 2 / 3 else maxBytes
        var p = fit(JsonObject(base), faHalf)
        if (rec.table != null && rec.row != null) {
            val row = JsonObject(
                strip(rec.row).toMutableMap().apply {
                    if (rec.table in DEDUPE_TABLES) {
                        // The row keeps an existing ts; only a missing one is filled from the
                        // record.
                        this["dedupeKey"] = JsonPrimitive(dedupeKey ?: SyncKeys.sha("${rec.kind}${rec.id}${rec.version}").take(40))
                        this["ts"] = this["ts"] ?: JsonPrimitive(rec.ts)
                    }
                }
            )
            // The 100 characters are headroom for the wrapper with "table" and "upsert". Example:
            // a 9000-character payload with maxBytes 15000 leaves 5900 for the row.
            val remaining = maxBytes - p.toString().length - 100
            val upsert = JsonObject(
                mapOf(
                    "table" to JsonPrimitive(rec.table),
                    "row" to fit(row, remaining)
                )
            )
            p = JsonObject(p.toMutableMap().apply { this["upsert"] = upsert })
        }
        return p
    }

    private val KEEP = setOf("entityId", "op", "version", "deviceId", "deleted", "subject", "upsert")

    /**
     * An object that already fits is returned untouched, with no "truncated" key.
     */
    fun fit(o: JsonObject, maxBytes: Int): JsonObject {
        if (o.toString().length <= maxBytes) return o
        val m = o.toMutableMap()
        val dropped = mutableListOf<String>()
        // Each pass drops the longest entry outside KEEP that is a nested value or a primitive
        // over 64 characters. It stops once the object plus the dropped-key list fits, or nothing
        // droppable is left, so the result can still exceed maxBytes.
        while (m.size > 0) {
            val withTruncated = m + ("truncated" to JsonArray(dropped.map { JsonPrimitive(it) }))
            if (JsonObject(withTruncated).toString().length <= maxBytes) break
            val big = m.filter { it.key !in KEEP && (it.value !is JsonPrimitive || it.value.toString().length > 64) }
                .maxByOrNull { it.value.toString().length }?.key ?: break
            m.remove(big); dropped.add(big)
        }
        m["truncated"] = JsonArray(dropped.map { JsonPrimitive(it) })
        return JsonObject(m)
    }
}
