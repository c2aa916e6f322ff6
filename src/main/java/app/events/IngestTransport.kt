package app.events

import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The server's answer to one batch: the HTTP status [code] and the [body], if any. */
internal class IngestResponse(val code: Int, val body: String?)

/**
 * POSTs one encoded batch to the ingest endpoint that [url] gives (a setting; nothing names a fixed host), with
 * the batch key as `Idempotency-Key`, so a batch sent again after a lost answer can be recognised.
 */
internal class IngestTransport(private val http: OkHttpClient, private val url: () -> String) {
    operator fun invoke(payload: String, key: String): IngestResponse {
        val request = Request.Builder()
            .url(url())
            .header("Idempotency-Key", key)
            .post(payload.toRequestBody("application/json".toMediaType()))
            .build()
        return http.newCall(request).execute().use { IngestResponse(it.code, it.body?.string()) }
    }
}

/** One POST body: `{"session", "token", "events": [{"key": dedupe, "event": {…}}]}`, events in queue order. */
internal fun encodeBatch(events: List<StoredEvent>, sessionId: String, token: String): String =
    buildJsonObject {
        put("session", sessionId)
        put("token", token)
        putJsonArray("events") {
            events.forEach { e ->
                addJsonObject {
                    put("key", e.dedupe)
                    put("event", Json.parseToJsonElement(e.json))
                }
            }
        }
    }.toString()

/** The same events always give the same key: 32 hex characters of the SHA-256 of their row ids and dedupe keys. */
internal fun batchKey(events: List<StoredEvent>): String =
    MessageDigest.getInstance("SHA-256")
        .digest(events.joinToString("\n") { "${it.id}:${it.dedupe}" }.toByteArray())
        .joinToString("") { "%02x".format(it) }
        .take(32)
