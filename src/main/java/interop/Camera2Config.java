/*
 * Pairs an integer kind with frozen options, and builds the string keys under which camera2
 * capture request values are stored in those options.
 */
package interop;

import android.hardware.camera2.CaptureRequest;

import cameracore.FrozenOptions;

/** A capture request's options, keyed by the request keys they set. */
public final class Camera2Config {
    public final int kind;
    public final FrozenOptions options;

    public Camera2Config(int kind, FrozenOptions options) {
        this.kind = kind;
        this.options = options;
    }

    /** The option key under which a capture request key's value is kept. */
    public static String keyFor(CaptureRequest.Key<?> key) {
        // For example, CONTROL_AE_MODE, whose name is android.control.aeMode, maps to
        // camera2.captureRequest.option.android.control.aeMode; the tests look option values up
        // this way.
        return "camera2.captureRequest.option." + key.getName();
    }
}
