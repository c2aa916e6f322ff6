package app.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import kotlin.ranges.RangesKt;

public final class TiltSensorListener implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no-op
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float clampedX = RangesKt.coerceIn(event.values[0] / 9.81f, -1.0f, 1.0f);
        float clampedY = RangesKt.coerceIn(event.values[1] / 9.81f, -1.0f, 1.0f);
        // The baselines start as NaN in TiltState. The first event seeds both axes from the
        // current reading, because NaN would carry through every later blend.
        if (Float.isNaN(TiltState.smoothedY)) {
            TiltState.smoothedY = clampedY;
            TiltState.smoothedX = clampedX;
        }
        float smoothedY = TiltState.smoothedY;
        // The baseline moves toward the reading by the factor RangesKt.coerceIn(0.01, 0, 1) on each event.
        TiltState.smoothedY = smoothedY + (clampedY - smoothedY) * RangesKt.coerceIn(0.01f, 0.0f, 1.0f);
        float smoothedX = TiltState.smoothedX;
        TiltState.smoothedX = smoothedX + (clampedX - smoothedX) * RangesKt.coerceIn(0.01f, 0.0f, 1.0f);

        float[] values = event.values;
        float rawX = values[0];
        float rawY = values[1];
        float smoothXTarget = TiltState.smoothedY;
        float smoothYTarget = TiltState.smoothedX;
        float maxTilt = TiltState.maxTilt;
        // The axes are crossed: offset X comes from values[1] against smoothedY, and offset Y
        // comes from values[0] against smoothedX. Each difference is scaled by maxTilt.
        float offsetXTarget = RangesKt.coerceIn(
                RangesKt.coerceIn(rawY / 9.81f, -1.0f, 1.0f) - smoothXTarget, -1.0f, 1.0f) * maxTilt;
        float offsetYTarget = RangesKt.coerceIn(
                RangesKt.coerceIn(rawX / 9.81f, -1.0f, 1.0f) - smoothYTarget, -1.0f, 1.0f) * maxTilt;
        float negMaxTilt = -maxTilt;
        float clampedOffsetX = RangesKt.coerceIn(offsetXTarget, negMaxTilt, maxTilt);
        float clampedOffsetY = RangesKt.coerceIn(offsetYTarget, negMaxTilt, maxTilt);
        // Offsets move toward their targets by the factor RangesKt.coerceIn(0.18, 0, 1), faster than the
        // baselines do.
        float newOffsetX = TiltState.offsetX + (clampedOffsetX - TiltState.offsetX) * RangesKt.coerceIn(0.18f, 0.0f, 1.0f);
        TiltState.offsetX = newOffsetX;
        float newOffsetY = TiltState.offsetY + (clampedOffsetY - TiltState.offsetY) * RangesKt.coerceIn(0.18f, 0.0f, 1.0f);
        TiltState.offsetY = newOffsetY;

        TiltState.offsetXState.setFloatValue(newOffsetX);
        TiltState.offsetYState.setFloatValue(TiltState.offsetY);
    }
}
