/*
 * Snapshot of a CaptureConfigBuilder. The scalar fields and the options reference are taken as
 * they are, while the callbacks are copied into a new ArrayList, so callbacks added to the builder
 * later do not reach a built config.
 */
package cameracore;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

import interop.Camera2Config;

/** A capture request for the camera: its template, surface, options and callbacks. */
public final class CaptureConfig {
    public final int templateType;
    public final boolean useRepeatingSurface;
    public final Camera2Config options;
    public final List<CameraCaptureSession.CaptureCallback> callbacks;

    public CaptureConfig(CaptureConfigBuilder builder) {
        this.templateType = builder.templateType;
        this.useRepeatingSurface = builder.useRepeatingSurface;
        this.options = builder.options;
        this.callbacks = new ArrayList<>(builder.callbacks);
    }
}
