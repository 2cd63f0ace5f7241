/*
 * Wraps one CaptureCallback in a final field that other code reads as the forwarding target.
 */
package camera2;

import android.hardware.camera2.CameraCaptureSession;

/** Forwards capture callbacks to its target. */
public final class CaptureCallbackForwarder {
    public final CameraCaptureSession.CaptureCallback target;

    public CaptureCallbackForwarder(CameraCaptureSession.CaptureCallback target) {
        this.target = target;
    }
}
