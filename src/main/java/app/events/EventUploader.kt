package app.events

import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Drains the queued events to the ingest endpoint in batches, with exponential backoff
 * between failed passes.
 */
internal class EventUploader(
  private val eventStore: EventStore,
  private val database: EventCache,
  private val sessionId: String,
  private val tokenProvider: () -> String,
  private val transport: IngestTransport,
) {
  companion object {
    /** Per-POST batch size. */
    const val BATCH_SIZE: Int = 200

    /**
     * Backoff is `BASE_BACKOFF_MS << attempts` clamped to BACKOFF_CAP_MS.
     * Worst-case: batch fails repeatedly → nextAttemptAt is 15 minutes in the future.
     */
    const val BASE_BACKOFF_MS: Long = 5_000L
    const val BACKOFF_CAP_MS: Long = 15 * 60 * 1000L

    /**
     * Treat the attempt counter as a 0..10 integer for shift safety. Above this,
     * the doubling has already saturated on the cap and nothing useful comes
     * from going further.
     */
    const val MAX_FAILURE_EXPONENT: Int = 10

    const val ERROR_KEY: String = "retries"
  }

  /**
   * Run one flush pass: unless [force] is set, skip while the `nextAttemptAt` backoff is
   * pending, then upload up to [maxBatches] batches. A failed batch bumps the attempt
   * counter and schedules the next attempt; a successful one resets the counter.
   */
  suspend fun flush(force: Boolean, maxBatches: Int): FlushResult {
    if (!force && MillisClockRef() < database.readCounter("nextAttemptAt")) {
      // Backoff is still pending; skip this pass.
      val left = eventStore.cache.count()
      return FlushResult(gated = true, queued = left)
    }
    var batchesDone = 0
    // Events the server accepted during this pass.
    var sentThisPass = 0
    var anyFailure = false
    while (batchesDone < maxBatches) {
      val cache = eventStore.cache
      // The limit is interpolated into SQL, so it is kept as an integer in 1..200.
      val limit = BATCH_SIZE.coerceIn(1, 200)
      val batch = synchronized(cache) {
        cache.helper.writableDatabase
          .rawQuery("SELECT id, json, size, dedupe FROM events ORDER BY id LIMIT $limit", null)
          .use { cursor ->
            buildList {
              while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val json = cursor.getString(1)
                cursor.getInt(2)
                val dedupe = cursor.getString(3)
                add(StoredEvent(json, dedupe, id))
              }
            }
          }
      }
      if (batch.isEmpty()) break
      batchesDone++
      val sentBefore = database.readCounter("sent")
      val outcome = sendBatch(batch)
      sentThisPass += (database.readCounter("sent") - sentBefore).toInt()
      if (outcome == BatchOutcome.RETRY) {
        anyFailure = true
        break
      }
      // Server accepted this batch; reset the failure counter so the next
      // batch in this burst (if any) doesn't surface the prior gate window.
      database.writeCounter("attempt", 0L)
    }
    if (!anyFailure) {
      return FlushResult(gated = false, queued = eventStore.cache.count())
    }
    val failures = database.readCounter("attempt").toInt()
    database.writeCounter("attempt", (failures + 1).toLong())
    val cappedExponent = failures.coerceIn(0, MAX_FAILURE_EXPONENT)
    // failures is the count before the increment, so the first failure waits 5000 ms, the fourth
    // 40000 ms, and the ninth (1280000) is capped at 900000. The exponent limit of 10 keeps the
    // shift far from Long overflow.
    val backoff = (BASE_BACKOFF_MS shl cappedExponent).coerceAtMost(BACKOFF_CAP_MS)
    val now = MillisClockRef()
    database.writeCounter("nextAttemptAt", now + backoff)
    ErrorMapper.increment(database, ERROR_KEY)
    return FlushResult(gated = true, queued = eventStore.cache.count())
  }

  /**
   * POST a single batch. On a 2xx, remove every event the response does not list as
   * rejected; rejected events stay queued and the batch reports RETRY.
   * 413 → halve and recurse. 400/422 → drop the batch.
   * Exceptions and any other status → leave queued and report RETRY.
   */
  private suspend fun sendBatch(armed: List<StoredEvent>): BatchOutcome {
    // Token and encoding failures land in the same RETRY path.
    val result = try {
      val payload = encodeBatch(armed, sessionId, tokenProvider())
      transport.invoke(payload, batchKey(armed))
    } catch (ce: CancellationException) {
      // Cancellation is rethrown so it is not recorded as a failed upload.
      throw ce
    } catch (e: Exception) {
      // -1 marks an exception rather than an HTTP status.
      database.writeCounter("lastCode", -1L)
      database.writeCounter(
        "lastErrHash",
        (e::class.java.simpleName.hashCode().toLong() and 0xFFFF),
      )
      val errorMsg = (e.message ?: "").take(60)
      return BatchOutcome.RETRY
    }
    val code = result.code
    database.writeCounter("lastCode", code.toLong())
    when {
      code in 200..299 -> {
        val obj = try {
          result.body?.let { Json.parseToJsonElement(it) as? JsonObject }
        } catch (_: Exception) {
          null
        }
        // A 2xx with no parseable per-item results — e.g. an endpoint that simply
        // confirms receipt — means "all accepted".
        val skippedItems = (
          (obj?.get("results") ?: obj?.get("rejected") ?: obj?.get("errors")) as? JsonArray
          )
          ?.mapNotNull { el ->
            val item = el as? JsonObject ?: return@mapNotNull null
            // Items lacking an integer "i" or a string "reason" are ignored, and indexes outside
            // the batch are dropped below.
            val idx = (item["i"] as? JsonPrimitive)?.content?.toIntOrNull() ?: return@mapNotNull null
            val reason = (item["reason"] as? JsonPrimitive)?.content ?: return@mapNotNull null
            InnerContent(idx, reason)
          }
          ?.filter { it.index in armed.indices }
          .orEmpty()
        // Listed entries that are not skips are rejections and stay queued.
        val explicitlyRejectedIndices =
          skippedItems.filterNot(InnerContent::isSkipped).map(InnerContent::index).toSet()
        // Skipped items count as acknowledged and leave the queue, while rejected ones stay at its
        // head.
        val acknowledged = armed.filterIndexed { i, _ -> i !in explicitlyRejectedIndices }
        skippedItems.filter(InnerContent::isSkipped).forEach { skipped ->
          ErrorMapper.increment(database, "skipped")
          ErrorMapper.increment(database, "skip_${skipped.reason.replace(':', '_')}")
        }
        eventStore.removeClaimed(acknowledged)
        // Skips are excluded from "sent". With 10 events, 2 rejected and 1 skipped, 8 are removed
        // and sent grows by 7.
        database.addToCounter(
          "sent",
          acknowledged.size.toLong() - skippedItems.count(InnerContent::isSkipped),
        )
        database.writeCounter("lastUploadAt", MillisClockRef())
        return if (explicitlyRejectedIndices.isEmpty()) BatchOutcome.DONE else BatchOutcome.RETRY
      }
      code == 413 -> {
        // Halve and recurse; a single event that is still too large is dropped.
        if (armed.size == 1) {
          eventStore.removeClaimed(armed)
          ErrorMapper.increment(database, "failed")
          ErrorMapper.increment(database, "skip_too_large")
          return BatchOutcome.DONE
        }
        val mid = armed.size / 2
        // The second half is sent only after the first succeeds. From 200 events the depth is
        // about 8.
        return when (sendBatch(armed.subList(0, mid))) {
          BatchOutcome.RETRY -> BatchOutcome.RETRY
          BatchOutcome.DONE -> sendBatch(armed.subList(mid, armed.size))
        }
      }
      code == 400 || code == 422 -> {
        // Server said the batch is bad as a whole. Don't redeliver.
        eventStore.removeClaimed(armed)
        database.addToCounter("failed", armed.size.toLong())
        return BatchOutcome.DONE
      }
      else -> return BatchOutcome.RETRY
    }
  }
}
