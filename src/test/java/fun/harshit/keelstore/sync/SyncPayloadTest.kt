package `fun`.harshit.keelstore.sync

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SyncPayloadTest {
    @Test
    fun buildDropsSecretsAtAnyDepthAndAddsTheRecordFields() {
        val payload = buildJsonObject {
            put("name", "Gym")
            put("accessToken", "t")
            putJsonObject("login") { put("userPassword", "p"); put("user", "me") }
            putJsonArray("items") { add(buildJsonObject { put("api_key", "k"); put("n", 1) }) }
        }
        val ev = SyncPayload.build(SyncRec("installed", "gym", "v1", 5L, payload, op = "delete"), "dev1")
        assertFalse("accessToken" in ev)
        assertEquals(setOf("user"), ev["login"]!!.jsonObject.keys)
        assertEquals(setOf("n"), ev["items"]!!.jsonArray[0].jsonObject.keys)
        assertEquals(JsonPrimitive("gym"), ev["entityId"])
        assertEquals(JsonPrimitive("dev1"), ev["deviceId"])
        assertEquals(JsonPrimitive(true), ev["deleted"])
    }

    @Test
    fun aDedupeTableRowGetsAStableDedupeKeyAndTheRecordTime() {
        val rec = SyncRec("listen", "l1", "v2", 77L, buildJsonObject {}, table = "media.listen_event",
            row = buildJsonObject { put("track", "a") })
        val row = SyncPayload.build(rec, "d")["upsert"]!!.jsonObject["row"]!!.jsonObject
        assertEquals(JsonPrimitive(SyncKeys.sha("listenl1v2").take(40)), row["dedupeKey"])
        assertEquals(JsonPrimitive(77L), row["ts"])
    }

    @Test
    fun anOversizedEventLosesItsBiggestFieldsAndNamesThem() {
        val big = "x".repeat(500)
        val rec = SyncRec("k", "id", "v", 1L, buildJsonObject { put("big", big); put("small", "s") })
        val ev = SyncPayload.build(rec, "d", maxBytes = 300)
        assertFalse("big" in ev)
        assertEquals(JsonPrimitive("s"), ev["small"])
        assertEquals(listOf(JsonPrimitive("big")), ev["truncated"]!!.jsonArray.toList())
        assertTrue(ev.toString().length <= 300)
    }
}
