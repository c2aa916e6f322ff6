/*
 * Wall-clock milliseconds for EventUploader's backoff gate and lastUploadAt timestamps.
 */
package app.events

internal object MillisClockRef : () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()
}
