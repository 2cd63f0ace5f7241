/*
 * Wraps one capture-session StateCallback in a final field that other code reads as the forwarding
 * target.
 */
package capturesession;

import android.hardware.camera2.CameraCaptureSession;

/** Forwards capture-session state callbacks to its target. */
public final class StateCallbackForwarder {
    public final CameraCaptureSession.StateCallback target;

    public StateCallbackForwarder(CameraCaptureSession.StateCallback target) {
        this.target = target;
    }
}
