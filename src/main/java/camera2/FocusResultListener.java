/*
 * Registered on Camera2Control, it inspects each capture result for a focus and metering run. When
 * the run is settled, it marks focus complete on the shared FocusMetering and completes the run's
 * request.
 */
package camera2;

import android.hardware.camera2.CaptureResult;

/** Waits for the capture result that ends a focus and metering run and completes the run with it. */
public final class FocusResultListener {
    public final FocusMetering metering;
    public final boolean afAuto;
    public final long sessionUpdateId;

    public FocusResultListener(FocusMetering metering, boolean afAuto, long sessionUpdateId) {
        this.metering = metering;
        this.afAuto = afAuto;
        this.sessionUpdateId = sessionUpdateId;
    }

    /** Returns true once it has completed the run with whether focus locked (at once without AF). */
    public boolean onCaptureResult(long resultSessionUpdateId, CaptureResult result) {
        // Results from session updates older than this listener's are ignored, and the listener
        // stays registered.
        if (resultSessionUpdateId < sessionUpdateId) {
            return false;
        }
        boolean focused = false;
        // Without a requested auto-focus, the first current result ends the run with focused
        // false.
        if (metering.afRequested && afAuto) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                return false;
            }
            metering.afState = afState;
            focused = afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
            // Any state other than the two locked ones, such as scanning, keeps the listener
            // waiting for a later result.
            if (!focused && afState != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                return false;
            }
        }
        metering.focusCompleted = true;
        metering.complete(focused);
        return true;
    }
}
