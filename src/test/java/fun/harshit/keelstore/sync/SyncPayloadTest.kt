/*
 * Checks how SyncPayload shapes one SyncRec into the JSON object that is sent. strip removes keys
 * that look secret at any depth; build adds identity fields and, for records with a table, an
 * upsert pack carrying a dedupe key and timestamp; fit shrinks an object to a byte budget by
 * dropping values. The checks compare serialized JSON text, so key order is part of what is
 * tested.
 */
package `fun`.harshit.keelstore.sync

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SyncPayloadTest {
    /**
     * Parses a JSON literal into a JsonObject, failing on anything else.
     */
    private fun obj(s: String) = Json.parseToJsonElement(s).jsonObject

    @Test
    fun stripDropsSecretLookingKeysAtAnyDepth() {
        val o = obj("""{"name":"a","AccessToken":"t","nested":{"userPassword":"p","ok":1},"list":[{"Cookie":"c","x":2}]}""")
        // Matching ignores case and the word's position: AccessToken, userPassword and Cookie go,
        // in nested objects and in objects inside arrays, while the other keys keep their order.
        assertEquals("""{"name":"a","nested":{"ok":1},"list":[{"x":2}]}""", SyncPayload.strip(o).toString())
    }

    @Test
    fun buildStampsIdentityAndMarksDeletesWithoutUpsertPack() {
        // apiKey is stripped from the data, and the identity fields are appended after the
        // remaining n.
        val p = SyncPayload.build(SyncRec("app", "id1", "v1", 5, obj("""{"apiKey":"k","n":1}"""), op = "delete"), "dev")
        // A delete adds deleted true and, with no table, no upsert key.
        assertEquals(
            """{"n":1,"entityId":"id1","subject":"id1","op":"delete","version":"v1","deviceId":"dev","deleted":true}""",
            p.toString(),
        )
    }

    @Test
    fun buildAddsUpsertPackWithStableDedupeKeyForEventTables() {
        val rec = SyncRec("listen", "id1", "v1", 99, obj("{}"), table = "media.listen_event", row = obj("""{"secret":"s","a":1}"""))
        val up = SyncPayload.build(rec, "dev")["upsert"]!!.jsonObject
        assertEquals("media.listen_event", (up["table"] as JsonPrimitive).content)
        val r = up["row"]!!.jsonObject
        // The dedupe key is the first 40 characters of sha over the record's first three fields
        // joined with no separator.
        assertEquals(SyncKeys.sha("listenid1v1").take(40), (r["dedupeKey"] as JsonPrimitive).content)
        // secret is stripped from the row, then dedupeKey and ts are appended after the row's own
        // keys.
        assertEquals(listOf("a", "dedupeKey", "ts"), r.keys.toList())
        // ts takes the record's 99 as a JSON number.
        assertEquals("99", r["ts"].toString())
        val given = SyncPayload.build(rec.copy(row = obj("""{"ts":7}""")), "dev", dedupeKey = "k")["upsert"]!!.jsonObject["row"]
        // A given dedupe key replaces the derived one, and the row's own ts is kept.
        assertEquals("""{"ts":7,"dedupeKey":"k"}""", given.toString())
        val plain = SyncPayload.build(rec.copy(table = "store.install"), "dev")["upsert"]!!.jsonObject["row"]
        // With table store.install the row is only stripped and gets neither dedupeKey nor ts.
        assertEquals("""{"a":1}""", plain.toString())
    }

    @Test
    fun buildGivesTheEventTwoThirdsOfTheBudgetWhenATableIsSet() {
        val rec = SyncRec("k", "i", "v", 0, JsonObject(mapOf("big" to JsonPrimitive("x".repeat(700)))))
        // Without a table, a 700-character value fits the 900-byte budget.
        assertNull(SyncPayload.build(rec, "d", maxBytes = 900)["truncated"])
        // With a table the event gets two thirds of 900, 600 bytes, so big is dropped and named in
        // truncated.
        assertEquals("[\"big\"]", SyncPayload.build(rec.copy(table = "t", row = obj("{}")), "d", maxBytes = 900)["truncated"].toString())
    }

    @Test
    fun fitDropsLargestDroppableValuesFirstUntilItFits() {
        val small = obj("""{"a":1}""")
        // An object already within budget comes back as the same instance.
        assertSame(small, SyncPayload.fit(small, 100))
        val o = JsonObject(
            mapOf(
                "entityId" to JsonPrimitive("e".repeat(100)), "short" to JsonPrimitive("s".repeat(60)),
                "mid" to JsonPrimitive("m".repeat(100)), "big" to JsonPrimitive("b".repeat(200)),
                "arr" to Json.parseToJsonElement("[1]"),
            ),
        )
        // As text the object is 514 bytes; without big it is still 325, but without mid as well it
        // is 222 with the truncated list, so short stays and entityId is kept though larger.
        val out = SyncPayload.fit(o, 240)
        assertEquals(listOf("entityId", "short", "arr", "truncated"), out.keys.toList())
        assertEquals("[\"big\",\"mid\"]", out["truncated"].toString())
        // When only undroppable keys remain, the result carries an empty truncated list even
        // though it is over budget.
        assertEquals("[]", SyncPayload.fit(obj("""{"entityId":"${"e".repeat(50)}"}"""), 10)["truncated"].toString())
    }
}
