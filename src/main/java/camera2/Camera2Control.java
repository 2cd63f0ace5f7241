/*
 * Sits between focus logic and a camera Device: it forwards session updates and capture requests
 * to the device and fans incoming capture results out to registered FocusResultListeners. Each
 * session update gets an id from a counter, and a listener compares each result's id with the id
 * it was created with, so it can ignore results from older updates. A listener that reports itself
 * done is removed. The zoom state wraps the sensor's active array size as the crop region.
 */
package camera2;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cameracore.CaptureConfig;

/** Controls one camera: its crop region, the listeners of its results, and what is sent to the device. */
public final class Camera2Control {
    public final CameraCharacteristics characteristics;
    public final Device device;
    public final Zoom zoom;
    public final ResultListeners listeners = new ResultListeners();
    /**
     * Starts at 0, so the first id handed out is 1, and ids only grow within one instance.
     */
    private long sessionUpdateId;

    public Camera2Control(CameraCharacteristics characteristics, Device device) {
        this.characteristics = characteristics;
        this.device = device;
        // The crop rectangle is the sensor's full active array, and nothing in this class changes
        // it.
        this.zoom = new Zoom(new ZoomState(characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)));
    }

    public void addListener(FocusResultListener listener) {
        listeners.set.add(listener);
    }

    /** Sends the device a session update under a new, rising id and returns the id. */
    public long submitSessionUpdate() {
        device.updateSession(++sessionUpdateId);
        return sessionUpdateId;
    }

    public void submitCaptureRequests(List<CaptureConfig> requests) {
        device.submitCaptureRequests(requests);
    }

    public int supportedAfMode(int preferredMode) {
        return supportedMode(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), preferredMode);
    }

    public static int supportedAeMode(CameraCharacteristics characteristics, int preferredMode) {
        return supportedMode(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES), preferredMode);
    }

    /** The preferred mode if listed, else AUTO (or ON) if listed, else OFF. */
    private static int supportedMode(int[] modes, int preferredMode) {
        int fallback = 0;
        // A null mode list is treated as empty, so the result is 0 (OFF).
        for (int mode : modes == null ? new int[0] : modes) {
            if (mode == preferredMode) {
                return mode;
            }
            // Value 1 is AUTO in the AF list and ON in the AE list. For example, preferred mode 4
            // with modes [0, 1, 3] returns 1, and with [0, 3] returns 0.
            fallback = mode == 1 ? 1 : fallback;
        }
        return fallback;
    }

    /** The device reports a capture result taken with the session update of that id applied. */
    public void onCaptureResult(long sessionUpdateId, CaptureResult result) {
        // Iterates over a copy, so listeners can be removed during the loop without a
        // ConcurrentModificationException.
        for (FocusResultListener listener : new ArrayList<>(listeners.set)) {
            if (listener.onCaptureResult(sessionUpdateId, result)) {
                listeners.set.remove(listener);
            }
        }
    }

    /** The camera device: applies session updates and capture requests, and reports results. */
    public interface Device {
        void updateSession(long sessionUpdateId);

        void submitCaptureRequests(List<CaptureConfig> requests);
    }

    public static final class Zoom {
        public final ZoomState state;

        public Zoom(ZoomState state) {
            this.state = state;
        }
    }

    /** The crop region of the sensor's active array. */
    public static final class ZoomState {
        public final Rect cropRect;

        public ZoomState(Rect cropRect) {
            this.cropRect = cropRect;
        }

        public Rect getCropRect() {
            return new Rect(cropRect);
        }
    }

    public static final class ResultListeners {
        public final HashSet<FocusResultListener> set = new HashSet<>();
    }
}
