/*
 * Holds the per-camera state that a focus and metering run shares with FocusResultListener and
 * FocusTimeoutTask: the AF, AE and AWB regions, the running completer, the sequence id and the
 * scheduled timers. The listener and the timeout task end a run either by calling complete or by
 * completing runningCompleter themselves. Each of them clears the completer, so a run ends only
 * once. toMeteringRects turns normalized preview points into sensor rectangles.
 */
package camera2;

import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import cameracore.FocusMeteringAction;
import executors.HandlerScheduler;
import futures.FutureCompleter;

/** The focus and metering state of one camera: its regions, the running request and its timers. */
public final class FocusMetering {
    public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];

    public final Camera2Control control;
    public final HandlerScheduler scheduler;
    public volatile boolean active;
    public Rational previewAspectRatio;
    public int template = CameraDevice.TEMPLATE_PREVIEW;
    public MeteringRectangle[] afRegions = EMPTY_RECTANGLES;
    public MeteringRectangle[] aeRegions = EMPTY_RECTANGLES;
    public MeteringRectangle[] awbRegions = EMPTY_RECTANGLES;
    public boolean afRequested;
    public boolean focusCompleted;
    public int afState;
    /**
     * FocusTimeoutTask compares its own id with this field and does nothing once they differ, so a
     * newer run voids older timers.
     */
    public long sequenceId;
    public FocusResultListener sessionListener;
    public FutureCompleter runningCompleter;
    public Future autoCancelFuture;
    public Future timeoutFuture;

    public FocusMetering(Camera2Control control, HandlerScheduler scheduler) {
        this.control = control;
        this.scheduler = scheduler;
    }

    /** Completes the running request, if there is one, with whether focus succeeded. */
    public void complete(boolean focused) {
        // The null check and reset make a second call a no-op, so the first completion wins.
        if (runningCompleter != null) {
            runningCompleter.set(focused);
            runningCompleter = null;
        }
    }

    /**
     * Maps at most maxRegions points, skipping those outside 0..1, into the part of the crop rectangle that the
     * preview shows at the aspect ratio, each clamped to the crop rectangle.
     */
    public List<MeteringRectangle> toMeteringRects(List<FocusMeteringAction.MeteringPoint> points, int maxRegions,
            Rational aspectRatio, Rect cropRect, int mode) {
        List<MeteringRectangle> rects = new ArrayList<>();
        Rect preview = new Rect(cropRect);
        // If the preview is wider than the crop, its full width is kept and its height shrinks,
        // centred; otherwise its height is kept and its width shrinks. For example, a 4000x3000
        // crop at 16:9 gives height 2250 and top 375.
        if (aspectRatio.compareTo(new Rational(cropRect.width(), cropRect.height())) > 0) {
            int height = (int) (cropRect.width() / aspectRatio.doubleValue());
            preview.top = cropRect.top + (cropRect.height() - height) / 2;
            preview.bottom = preview.top + height;
        } else {
            int width = (int) (cropRect.height() * aspectRatio.doubleValue());
            preview.left = cropRect.left + (cropRect.width() - width) / 2;
            preview.right = preview.left + width;
        }
        for (FocusMeteringAction.MeteringPoint point : points) {
            // Points skipped as out of range do not count against maxRegions, and a maxRegions of
            // 0 or less yields an empty list.
            if (rects.size() >= maxRegions) {
                break;
            }
            if (point.x < 0 || point.x > 1 || point.y < 0 || point.y > 1) {
                continue;
            }
            int centerX = preview.left + (int) (point.x * preview.width());
            int centerY = preview.top + (int) (point.y * preview.height());
            // Half-sizes come from the preview, not the crop, so size 0.1 on a 4000x2250 preview
            // gives a 400x224 region before clamping.
            int halfWidth = (int) (point.size * preview.width() / 2);
            int halfHeight = (int) (point.size * preview.height() / 2);
            // Clamping to the crop rather than to the preview keeps a point near the preview's
            // edge within the sensor area.
            Rect rect = new Rect(Math.max(centerX - halfWidth, cropRect.left), Math.max(centerY - halfHeight, cropRect.top),
                    Math.min(centerX + halfWidth, cropRect.right), Math.min(centerY + halfHeight, cropRect.bottom));
            rects.add(new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rects;
    }
}
