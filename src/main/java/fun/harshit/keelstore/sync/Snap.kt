package `fun`.harshit.keelstore.sync

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * What one source last queued: record id → version. Against it a new run of the source queues only the records
 * whose version [changed], and a delete for each id that is [gone].
 */
class Snap(val versions: Map<String, String>) {
    fun changed(recs: List<SyncRec>): List<SyncRec> = recs.filter { versions[it.id] != it.version }

    fun gone(recs: List<SyncRec>): Set<String> = versions.keys - recs.mapTo(HashSet()) { it.id }

    fun encode(): String = JsonObject(versions.mapValues { JsonPrimitive(it.value) }).toString()

    companion object {
        @JvmStatic
        fun emptySnap(): Snap = Snap(emptyMap())

        @JvmStatic
        fun of(recs: List<SyncRec>): Snap = Snap(recs.associate { it.id to it.version })

        /** Reads what [encode] wrote; null gives the empty snap. */
        @JvmStatic
        fun decode(text: String?): Snap =
            if (text == null) emptySnap() else Snap(Json.parseToJsonElement(text).jsonObject.entries.associate(::fromEntry))

        @JvmStatic
        fun fromEntry(entry: Map.Entry<String, JsonElement>): Pair<String, String> =
            entry.key to entry.value.jsonPrimitive.content
    }
}
