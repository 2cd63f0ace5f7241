package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;

import java.util.ArrayList;
import java.util.List;

import camera2.Camera2Control;
import cameracore.CaptureConfig;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;

/**
 * Stand-in for a camera device with a 4000x3000 active array and one AF, AE and AWB region: records the session
 * updates and capture requests that a Camera2Control sends, and reports capture results with an AF state to it.
 */
public final class CameraDevice implements Camera2Control.Device {
    public final List<Long> sessionUpdates = new ArrayList<>();
    public final List<CaptureConfig> requests = new ArrayList<>();

    @Override
    public void updateSession(long sessionUpdateId) {
        sessionUpdates.add(sessionUpdateId);
    }

    @Override
    public void submitCaptureRequests(List<CaptureConfig> configs) {
        requests.addAll(configs);
    }

    public static CameraCharacteristics characteristics() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1);
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1, 4});
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 2});
        return characteristics;
    }

    public long lastSessionUpdate() {
        return sessionUpdates.get(sessionUpdates.size() - 1);
    }

    /** Reports a result taken with the given session update applied, with the AF state. */
    public void report(Camera2Control control, long sessionUpdateId, int afState) {
        CaptureResult result = ShadowCaptureResult.newCaptureResult();
        shadowOf(result).set(CaptureResult.CONTROL_AF_STATE, afState);
        control.onCaptureResult(sessionUpdateId, result);
    }
}
