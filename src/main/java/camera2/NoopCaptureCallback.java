package camera2;

import android.hardware.camera2.CameraCaptureSession;

/** A capture callback that does nothing. */
public final class NoopCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
