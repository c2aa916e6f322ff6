package `fun`.harshit.keelstore.sync

import kotlinx.serialization.json.JsonObject

/**
 * op "delete" makes build add deleted=true. The upsert pack needs both table and row.
 */
data class SyncRec(
    val kind: String,
    val id: String,
    val version: String,
    val ts: Long,
    val payload: JsonObject,
    val op: String = "upsert",
    val table: String? = null, // set + row => also send structured `upsert` pack
    val row: JsonObject? = null
)
