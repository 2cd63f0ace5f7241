/*
 * Robolectric tests that run CallbackTask and ResponseTask with different kinds and check where
 * each kind routes its arguments: pending results, LiveData observers, attached-state choices,
 * stream requests, edges, capture and session callbacks, and request monitors. The second half
 * drives focus and metering through kind 10 on a shared FocusMetering, bound to a test
 * CameraDevice and a main-looper scheduler. It checks the capture options sent, the lock results,
 * how points map to regions, and the timeout, auto-cancel and replacement paths. The calls list
 * collects what each callback receives, in order.
 */
package pigeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.Surface;

import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import camera2.Camera2Control;
import camera2.CaptureCallbackForwarder;
import camera2.FocusMetering;
import cameracore.CameraDetails;
import cameracore.FocusMeteringAction;
import cameracore.FocusMeteringAction.MeteringPoint;
import cameracore.FrozenOptions;
import cameracore.OperationCancelledException;
import cameracore.OptionPriority;
import cameracore.PendingResult;
import capturesession.StateCallbackForwarder;
import common.RequestMonitor;
import edges.EdgeProcessor;
import effects.EffectCamera;
import executors.HandlerScheduler;
import futures.FutureCompleter;
import host.CameraDevice;
import interop.Camera2Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCaptureResult;
import requests.RequestHandle;
import streams.SharedCamera;
import streams.StreamNode;
import surfaces.StreamRequest;

@RunWith(RobolectricTestRunner.class)
public class CameraTasksTest {
    /**
     * A centred point of size 0.1, which the rect expectations below show becomes a region a tenth
     * of the preview area wide and high.
     */
    private static final MeteringPoint CENTRE = new MeteringPoint(0.5f, 0.5f, 0.1f);
    private final CameraDevice camera = new CameraDevice();
    private final Camera2Control control = new Camera2Control(CameraDevice.characteristics(), camera);
    /**
     * The scheduler posts to the main looper, so the timeout test advances time through the looper
     * shadow instead of sleeping.
     */
    private final FocusMetering metering = new FocusMetering(control, new HandlerScheduler(new Handler(Looper.getMainLooper())));
    /**
     * Shared sink for everything the callbacks receive; assertions compare it in order.
     */
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void pendingResultDeliversTheErrorFirst() {
        PendingResult pending = new PendingResult(new PendingResult.Callback() {
            public void onError(Throwable error) { calls.add(error); }
            public void onSuccess(List result) { calls.add(result); }
        });
        IllegalStateException error = new IllegalStateException("closed");
        // Kind 2 with a non-null error delivers only the error and does not pass the list on.
        new CallbackTask(error, pending, List.of("ignored"), 2).run();
        // With a null error, the same kind delivers the list instead.
        new CallbackTask(null, pending, List.of("image"), 2).run();
        assertEquals(List.of(error, List.of("image")), calls);
    }

    @Test
    public void observerRegistersOnTheCameraWithThatId() {
        // Camera 2 has no state LiveData and no camera has id 9, so only camera 1's current value,
        // OPEN, reaches the observer.
        ArrayList<CameraDetails> cameras = new ArrayList<>(List.of(new CameraDetails("0", new MutableLiveData<>("CLOSED")),
                new CameraDetails("1", new MutableLiveData<>("OPEN")), new CameraDetails("2", null)));
        for (String id : List.of("1", "2", "9")) {
            // Kind 3 looks the camera up by the id argument and registers the observer on its
            // state.
            new CallbackTask(cameras, (Observer<Object>) calls::add, id, 3).run();
        }
        assertEquals(List.of("OPEN"), calls);
    }

    @Test
    public void attachedStateAtRunChoosesOneRunnable() {
        SharedCamera shared = new SharedCamera(null);
        EffectCamera effect = new EffectCamera(null);
        Runnable attached = () -> calls.add("attached");
        Runnable detached = () -> calls.add("detached");
        // Kind 4 reads the flag at run time, not at construction. The same task therefore runs the
        // detached branch first, then the attached one after the flag flips.
        CallbackTask sharedTask = new CallbackTask(shared, attached, detached, 4);
        sharedTask.run();
        shared.attached = true;
        sharedTask.run();
        effect.attached = true;
        // Kind 8 makes the same choice for an EffectCamera.
        new CallbackTask(effect, attached, detached, 8).run();
        assertEquals(List.of("detached", "attached", "attached"), calls);
    }

    @Test
    public void streamRequestCompletesTheFuture() throws Exception {
        StreamRequest request = new StreamRequest();
        FutureCompleter shared = new FutureCompleter();
        // This constructor, which takes no kind, hands the request to the camera's target and
        // completes the future with null.
        new CallbackTask(new SharedCamera(calls::add), request, shared).run();
        assertNull(shared.future.get());
        assertSame(request, calls.get(0));
        IllegalStateException failure = new IllegalStateException("no surface");
        FutureCompleter effect = new FutureCompleter();
        // When the target throws, the exception completes the future exceptionally instead of
        // escaping run.
        new CallbackTask(new EffectCamera(given -> { throw failure; }), request, effect).run();
        assertSame(failure, failure(effect));
    }

    @Test
    public void edgeGoesToTheProcessor() {
        StreamNode node = new StreamNode();
        Map.Entry<String, String> edge = new AbstractMap.SimpleEntry<>("in", "out");
        // Kind 6 passes the node and then the edge entry to the processor.
        new CallbackTask((EdgeProcessor) (given, entry) -> calls.add(List.of(given, entry)), node, edge, 6).run();
        assertEquals(List.of(List.of(node, edge)), calls);
    }

    @Test
    public void captureCallbacksReplayOnTheTarget() {
        CaptureCallbackForwarder forwarder = new CaptureCallbackForwarder(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) { calls.add(result); }
            public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult result) { calls.add(result); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure failure) { calls.add(failure); }
        });
        TotalCaptureResult total = org.robolectric.shadows.TotalCaptureResultBuilder.newBuilder().build();
        CaptureResult partial = ShadowCaptureResult.newCaptureResult();
        CaptureFailure failure = new CaptureFailure(null, CaptureFailure.REASON_ERROR, false, 1, 1L, null);
        // ResponseTask kinds 4, 5 and 6 reach completed, progressed and failed respectively. Null
        // session and request values are enough because these callbacks ignore them.
        new ResponseTask(forwarder, null, null, total, 4).run();
        new ResponseTask(forwarder, null, null, partial, 5).run();
        new ResponseTask(forwarder, null, null, failure, 6).run();
        Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
        // Kind 11 forwards the surface to onSurfacePrepared.
        new CallbackTask(new StateCallbackForwarder(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) { }
            public void onConfigureFailed(CameraCaptureSession s) { }
            public void onSurfacePrepared(CameraCaptureSession s, Surface prepared) { calls.add(prepared); }
        }), null, surface, 11).run();
        assertEquals(List.of(total, partial, failure, surface), calls);
    }

    @Test
    public void finishedListenerLeavesTheMonitor() {
        RequestMonitor monitor = new RequestMonitor();
        RequestHandle done = new RequestHandle();
        RequestHandle running = new RequestHandle();
        monitor.listeners.addAll(List.of(running, done));
        // Kind 13 removes the given handle from the monitor's listeners and keeps the other one.
        new CallbackTask(monitor, null, done, 13).run();
        assertEquals(List.of(running), monitor.listeners);
    }

    /**
     * Marks the metering active and runs kind 10 with the same points for AF, AE and AWB.
     * autoCancel is in milliseconds, as the 3000 ms case below shows.
     */
    private FutureCompleter start(long autoCancel, MeteringPoint... points) {
        FutureCompleter completer = new FutureCompleter();
        metering.active = true;
        new CallbackTask(metering, completer, new FocusMeteringAction(autoCancel, List.of(points), List.of(points), List.of(points)), 10).run();
        return completer;
    }

    private static Throwable failure(FutureCompleter completer) {
        // The future wraps the failure in an ExecutionException; the cause is what the code under
        // test completed it with.
        return assertThrows(ExecutionException.class, completer.future::get).getCause();
    }

    private Rect rect(float x, float y, Rational aspectRatio) {
        MeteringPoint point = new MeteringPoint(x, y, 0.1f);
        // Maps one point of size 0.1 against a 4000x3000 crop and the given aspect ratio, and
        // returns the first resulting rect.
        return metering.toMeteringRects(List.of(point), 1, aspectRatio, new Rect(0, 0, 4000, 3000), 1).get(0).getRect();
    }

    @Test
    public void focusLocksOnTheReportedResult() throws Exception {
        FutureCompleter completer = start(0, CENTRE);
        // The first request sent to the camera carries the options checked below.
        FrozenOptions options = camera.requests.get(0).options.options;
        String aeMode = Camera2Config.keyFor(CaptureRequest.CONTROL_AE_MODE);
        // The start request must set AF trigger 1 and AE mode 1, and the AE mode must also carry
        // required high priority.
        assertEquals(1, options.values.get(Camera2Config.keyFor(CaptureRequest.CONTROL_AF_TRIGGER)));
        assertEquals(1, options.values.get(aeMode));
        assertEquals(OptionPriority.HIGH_PRIORITY_REQUIRED, options.priorities.get(aeMode));
        long update = camera.lastSessionUpdate();
        // A result tagged with an earlier session update is ignored, so the future stays open.
        camera.report(control, update - 1, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        assertFalse(completer.future.isDone());
        // A locked AF state from the matching update completes the future with true and removes
        // the capture listener.
        camera.report(control, update, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        assertEquals(true, completer.future.get());
        assertTrue(control.listeners.set.isEmpty());

        FutureCompleter unfocused = start(0, CENTRE);
        // NOT_FOCUSED_LOCKED still ends the run, but completes it with false.
        camera.report(control, camera.lastSessionUpdate(), CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
        assertEquals(false, unfocused.future.get());
    }

    @Test
    public void noRegionOrInactiveCameraFailsAndChangesNothing() {
        MeteringPoint outside = new MeteringPoint(1.5f, -1f, 0.1f);
        // A point at (1.5, -1) yields no region, so the start fails with IllegalArgumentException.
        assertTrue(failure(start(0, outside)) instanceof IllegalArgumentException);
        FutureCompleter completer = new FutureCompleter();
        metering.active = false;
        // The same kind 10 run fails with this message while the metering is inactive.
        new CallbackTask(metering, completer, new FocusMeteringAction(0, List.of(CENTRE), List.of(), List.of()), 10).run();
        assertEquals("Camera is not active.", failure(completer).getMessage());
        // Neither failed start produced a session update.
        assertTrue(camera.sessionUpdates.isEmpty());
    }

    @Test
    public void pointsMapIntoThePreviewPartOfTheCrop() {
        Rational crop = new Rational(4, 3);
        // 4/3 matches the crop, so the centre maps to (2000, 1500), and size 0.1 gives a 400x300
        // box around it.
        assertEquals(new Rect(1800, 1350, 2200, 1650), rect(0.5f, 0.5f, crop));
        // A corner point is clamped to the crop: of the 400x300 box around (0, 0), only 0 to 200
        // and 0 to 150 remain.
        assertEquals(new Rect(0, 0, 200, 150), rect(0f, 0f, crop));
        // At 16:9 the preview part is 4000x2250, starting at y 375. The 225-high box around y 375
        // spans about 262.5 to 487.5, which the expected rect gives as 263 and 487.
        assertEquals(new Rect(1800, 263, 2200, 487), rect(0.5f, 0f, new Rational(16, 9)));
        start(0, CENTRE, CENTRE);
        // Two identical points still leave a single AF region.
        assertEquals(1, metering.afRegions.length);
    }

    @Test
    public void timeoutAutoCancelAndNewerStartEndTheRun() throws Exception {
        FutureCompleter timedOut = start(0, CENTRE);
        // 4999 ms is just short of the 5000 ms timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(timedOut.future.isDone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The timeout completes the future with false rather than failing it.
        assertEquals(false, timedOut.future.get());

        FutureCompleter replaced = start(0, CENTRE);
        FutureCompleter cancelled = start(3000, CENTRE);
        // A newer start fails the running one with this message.
        assertEquals("Cancelled by another startFocusAndMetering()", failure(replaced).getMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The 3000 ms auto-cancel fails the run with OperationCancelledException and clears every
        // region array.
        assertTrue(failure(cancelled) instanceof OperationCancelledException);
        assertEquals(0, metering.afRegions.length + metering.aeRegions.length + metering.awbRegions.length);
    }
}
