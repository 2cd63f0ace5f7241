/*
 * Mutable builder whose fields are set directly or through setOptions and addCallback. build hands
 * the builder itself to CaptureConfig, which copies the callback list, so one builder can produce
 * several configs that differ in callbacks.
 */
package cameracore;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

import interop.Camera2Config;

/** Builds a CaptureConfig. */
public final class CaptureConfigBuilder {
    public int templateType;
    public boolean useRepeatingSurface;
    public Camera2Config options;
    public final List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList<>();

    public void setOptions(Camera2Config options) {
        this.options = options;
    }

    public void addCallback(CameraCaptureSession.CaptureCallback callback) {
        callbacks.add(callback);
    }

    public CaptureConfig build() {
        return new CaptureConfig(this);
    }
}
