package app.ui;

import android.hardware.SensorManager;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;

public final class TiltState {
    public static final TiltState INSTANCE = new TiltState();
    public static final MutableFloatState offsetXState = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
    /**
     * Both offset states start at 0 until the listener writes to them.
     */
    public static final MutableFloatState offsetYState = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
    public static SensorManager sensorManager;
    public static int refCount;
    public static float smoothedX;
    public static float smoothedY;
    public static float offsetX;
    public static float offsetY;
    public static float maxTilt;
    public static final TiltSensorListener sensorListener;

    static {
        // NaN marks the baselines as unseeded, and TiltSensorListener fills them from its first
        // event.
        smoothedY = Float.NaN;
        smoothedX = Float.NaN;
        // Used as the bound for tilt offsets in TiltSensorListener: offsets stay within plus or
        // minus 8.
        maxTilt = 8.0f;
        sensorListener = new TiltSensorListener();
    }
}
