/*
 * Bundles a deferred action with up to three untyped arguments so it can run on an executor or
 * handler as a plain Runnable. run switches on kind and casts argA, argB and argC to the types
 * that branch expects before acting on them. The branches forward web view client events over a
 * message channel after checking the wrapper is still registered, complete futures or callbacks
 * for camera stream requests and focus metering, pass events to a named transport backend, load an
 * emoji font and drop a finished request listener. The caller must pair each kind with arguments
 * of the matching types, because a mismatch shows up only as a ClassCastException inside run.
 */
package pigeon;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;
import android.util.Rational;
import android.view.Surface;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import backendimpl.DefaultBackend;
import backends.Backend;
import callbacks.ScheduleCallback;
import camera2.Camera2Control;
import camera2.CaptureCallbackForwarder;
import camera2.FocusMetering;
import camera2.FocusResultListener;
import camera2.FocusTimeoutTask;
import camera2.NoopCaptureCallback;
import cameracore.CameraDetails;
import cameracore.CaptureConfigBuilder;
import cameracore.FocusMeteringAction;
import cameracore.FrozenOptions;
import cameracore.OperationCancelledException;
import cameracore.OptionPriority;
import cameracore.OptionsBundle;
import cameracore.PendingResult;
import capturesession.StateCallbackForwarder;
import channels.BasicChannel;
import channels.IntentHandler;
import checks.Args;
import collections.Lists;
import common.RequestMonitor;
import edges.EdgeProcessor;
import effects.EffectCamera;
import emoji.FontLoaderTask;
import emojicompat.EmojiConfig;
import emojicompat.FontMetadataLoader;
import emojicompat.LoaderCallback;
import events.Event;
import events.TransportTarget;
import executors.HandlerScheduler;
import fonts.FontConfigs;
import fonts.LoadCallback;
import futures.FutureCompleter;
import interop.Camera2Config;
import replies.ReplyAdapter;
import requests.RequestHandle;
import result.Failure;
import runnables.StoreEventTask;
import scheduling.EventScheduler;
import store.EventStore;
import streams.SharedCamera;
import streams.StreamNode;
import surfaces.StreamRequest;
import tasks.TaskSource;

/** Runnable that performs one of several deferred actions, selected by {@code kind}, on up to three arguments. */
public final class CallbackTask implements Runnable {
    /**
     * Chooses the branch run takes. The three-argument constructor accepts any value, and a value
     * outside 0 to 13, negatives included, runs the intent-handling default branch.
     */
    public final int kind;
    /**
     * The three arguments are stored untyped and cast only in run. Their meaning and order depend
     * on kind, so a wrong pairing fails only when the task runs.
     */
    public final Object argA;
    public final Object argB;
    public final Object argC;
    /**
     * Only the four-argument constructor sets this field, and only kind 9 reads it. Every other
     * constructor leaves it null.
     */
    private ScheduleCallback callback;

    /**
     * General constructor. kind comes last here, after the three arguments.
     */
    public CallbackTask(Object argA, Object argB, Object argC, int kind) {
        this.kind = kind;
        this.argA = argA;
        this.argB = argB;
        this.argC = argC;
    }

    /**
     * Fixes kind 5, in which the completer is settled after the shared camera's target has been
     * given the stream request.
     */
    public CallbackTask(SharedCamera sharedCamera, StreamRequest streamRequest, FutureCompleter completer) {
        this.kind = 5;
        this.argA = sharedCamera;
        this.argB = streamRequest;
        this.argC = completer;
    }

    /**
     * Fixes kind 7, which does for an effect camera what kind 5 does for a shared camera.
     */
    public CallbackTask(EffectCamera effectCamera, StreamRequest streamRequest, FutureCompleter completer) {
        this.kind = 7;
        this.argA = effectCamera;
        this.argB = streamRequest;
        this.argC = completer;
    }

    /**
     * Fixes kind 9; the event is stored as the third argument, which is where run reads it, and the
     * callback is told of the outcome.
     */
    public CallbackTask(EventScheduler scheduler, TransportTarget target, ScheduleCallback callback, Event event) {
        this.kind = 9;
        this.argA = scheduler;
        this.argB = target;
        this.argC = event;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fields are copied into locals before the switch. Kind 3 reuses the local third as its
        // loop variable, and argC itself is left unchanged.
        int i = this.kind;
        Object third = this.argC;
        Object second = this.argB;
        Object first = this.argA;
        switch (i) {
            // Forwards a client certificate request from the web view to the other side of the
            // channel. Both arguments are checked for null before the wrapper's registration is
            // checked.
            case 0:
                WebViewClientWrapper webViewClientWrapper = (WebViewClientWrapper) first;
                WebView webViewArg = (WebView) second;
                ClientCertRequest requestArg = (ClientCertRequest) third;
                RegistrarHolder registrarHolder = webViewClientWrapper.holder;
                ReplyCallback reply = new ReplyCallback(2);
                // getClass dereferences the holder, so a null holder fails here with a
                // NullPointerException before either argument is checked.
                registrarHolder.getClass();
                Args.notNull(webViewArg, "viewArg");
                Args.notNull(requestArg, "requestArg");
                PigeonRegistrar pigeonRegistrar = registrarHolder.registrar;
                // If the instance manager no longer contains the wrapper, a missing-instance
                // failure is reported and no message is sent.
                if (!pigeonRegistrar.instanceManager.containsInstance(webViewClientWrapper)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    // Sends the wrapper, the view and the request, in that order, on the channel
                    // named for this callback. The reply goes through ReplyAdapter variant 27,
                    // which wraps a ReplyCallback of variant 2.
                    new BasicChannel(pigeonRegistrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", pigeonRegistrar.getCodec(), null).send(Lists.of(webViewClientWrapper, webViewArg, requestArg), new ReplyAdapter(27, reply));
                    return;
                }
            // Follows the same flow as kind 0 for a resource request, on the requestLoading
            // channel, with ReplyAdapter variant 28.
            case 1:
                WebViewClientWrapper webViewClientWrapper2 = (WebViewClientWrapper) first;
                WebView webViewArg2 = (WebView) second;
                WebResourceRequest requestArg2 = (WebResourceRequest) third;
                RegistrarHolder registrarHolder2 = webViewClientWrapper2.holder;
                ReplyCallback reply2 = new ReplyCallback(2);
                registrarHolder2.getClass();
                Args.notNull(webViewArg2, "webViewArg");
                Args.notNull(requestArg2, "requestArg");
                PigeonRegistrar pigeonRegistrar2 = registrarHolder2.registrar;
                if (!pigeonRegistrar2.instanceManager.containsInstance(webViewClientWrapper2)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new BasicChannel(pigeonRegistrar2.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", pigeonRegistrar2.getCodec(), null).send(Lists.of(webViewClientWrapper2, webViewArg2, requestArg2), new ReplyAdapter(28, reply2));
                    return;
                }
            // Settles a pending result. A non-null error in argA takes priority and goes to
            // onError. Only when the error is null is argC passed to onSuccess as a list, and that
            // list may itself be null.
            case 2:
                Throwable error = (Throwable) first;
                PendingResult pending = (PendingResult) second;
                if (error != null) {
                    pending.callback.onError(error);
                    return;
                } else {
                    pending.callback.onSuccess((List) third);
                    return;
                }
            // Finds the camera whose id equals argC and attaches the observer to its state data
            // with observeForever. That call has no lifecycle owner, so the observer stays
            // attached until something removes it.
            case 3:
                ArrayList cameras = (ArrayList) first;
                Observer observer = (Observer) second;
                String cameraId = (String) third;
                try {
                    Iterator it = cameras.iterator();
                    // Linear search that ends with third holding the first matching camera, or
                    // null once the list is exhausted. For example, with ids "0" and "1" and
                    // cameraId "1" the loop stops on the second entry, while with "2" it ends with
                    // null.
                    while (true) {
                        if (!it.hasNext()) {
                            third = null;
                            break;
                        }
                        third = it.next();
                        if (Args.equal(((CameraDetails) third).getId(), cameraId)) {
                            break;
                        }
                    }
                    CameraDetails camera = (CameraDetails) third;
                    // When no camera matches, or the match has no state data, nothing is observed
                    // and the task ends quietly.
                    if (camera != null) {
                        LiveData stateData = camera.getStateData();
                        if (stateData != null) {
                            stateData.observeForever(observer);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                    return;
                }
            // Runs exactly one of the two runnables. The attached flag is read when the task runs,
            // not when it was built.
            case 4:
                SharedCamera sharedCamera = (SharedCamera) first;
                Runnable runnable = (Runnable) second;
                Runnable runnable2 = (Runnable) third;
                if (sharedCamera.attached) {
                    runnable.run();
                    return;
                } else {
                    runnable2.run();
                    return;
                }
            // Hands the stream request to the shared camera's target and completes the future with
            // null on success. A RuntimeException from accept fails the future instead of reaching
            // the executor. An Error is not a RuntimeException, so it still propagates.
            case 5:
                SharedCamera sharedCamera2 = (SharedCamera) first;
                StreamRequest streamRequest = (StreamRequest) second;
                FutureCompleter resultCompleter = (FutureCompleter) third;
                try {
                    sharedCamera2.target.accept(streamRequest);
                    resultCompleter.set(null);
                    return;
                } catch (RuntimeException failure) {
                    resultCompleter.setException(failure);
                    return;
                }
            case 6:
                ((EdgeProcessor) first).process((StreamNode) second, (Map.Entry) third);
                return;
            // Same flow as kind 5, applied to an effect camera's target.
            case 7:
                EffectCamera effectCamera = (EffectCamera) first;
                StreamRequest streamRequest2 = (StreamRequest) second;
                FutureCompleter effectCompleter = (FutureCompleter) third;
                try {
                    effectCamera.target.accept(streamRequest2);
                    effectCompleter.set(null);
                    return;
                } catch (RuntimeException effectFailure) {
                    effectCompleter.setException(effectFailure);
                    return;
                }
            // Same choice as kind 4, made on the effect camera's attached flag.
            case 8:
                EffectCamera effectCamera2 = (EffectCamera) first;
                Runnable runnable3 = (Runnable) second;
                Runnable runnable4 = (Runnable) third;
                if (effectCamera2.attached) {
                    runnable3.run();
                    return;
                } else {
                    runnable4.run();
                    return;
                }
            case 9:
                // An unregistered backend name logs a warning and drops the event. Any other
                // exception is logged and handed to the callback, so nothing propagates to the
                // executor.
                EventScheduler owner = (EventScheduler) first;
                TransportTarget target = (TransportTarget) second;
                String backendName = target.backendName;
                Event eventInternal = (Event) third;
                // Like the backendName read above, this dereference happens before the try block.
                // A null scheduler or target therefore throws out of run instead of reaching the
                // callback.
                owner.getClass();
                Logger logger = EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the target's name, not by anything carried in
                    // the event.
                    Backend backend = owner.backends.get(backendName);
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", backendName);
                        logger.warning(format);
                        // The callback receives an IllegalArgumentException whose message is the
                        // same as the logged warning.
                        callback.onSchedule(new IllegalArgumentException(format));
                        return;
                    }
                    // The backend must be a DefaultBackend. Any other implementation throws
                    // ClassCastException, which the catch below logs and reports. From here on,
                    // the decorated event replaces the original one.
                    eventInternal = ((DefaultBackend) backend).decorate(eventInternal);
                    EventStore eventStore = owner.guard;
                    StoreEventTask storeTask = new StoreEventTask(owner, target, eventInternal, 2);
                    // The store task runs through the store's runCritical. The callback is told of
                    // success, with null, only after runCritical returns without throwing.
                    eventStore.runCritical(storeTask);
                    callback.onSchedule(null);
                    return;
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onSchedule(exception);
                    return;
                }
            case 10:
                // Starts a focus and metering run. It rejects the run when the camera is inactive
                // or when no point maps to a supported region. It then cancels any run in progress
                // and its timers, stores the new regions, triggers autofocus when AF regions
                // exist, and schedules the timeout and an optional auto-cancel.
                FocusMetering focusMetering = (FocusMetering) first;
                FutureCompleter completer = (FutureCompleter) second;
                FocusMeteringAction action = (FocusMeteringAction) third;
                if (!focusMetering.active) {
                    completer.setException(new OperationCancelledException("Camera is not active."));
                    return;
                }
                // The crop rectangle is read once and passed to all three region conversions.
                Rect cropRect = focusMetering.control.zoom.state.getCropRect();
                Rational aspectRatio;
                // The preview aspect ratio is used when it is set. Otherwise the current crop's
                // own ratio is used, so a 4000 by 3000 crop gives a Rational of 4000/3000.
                if (focusMetering.previewAspectRatio != null) {
                    aspectRatio = focusMetering.previewAspectRatio;
                } else {
                    Rect currentCrop = focusMetering.control.zoom.state.getCropRect();
                    aspectRatio = new Rational(currentCrop.width(), currentCrop.height());
                }
                // A missing region limit means the camera supports no regions of that kind.
                Integer maxAf = focusMetering.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                List afRects = focusMetering.toMeteringRects(action.afPoints, maxAf == null ? 0 : maxAf.intValue(), aspectRatio, cropRect, 1);
                Integer maxAe = focusMetering.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                List aeRects = focusMetering.toMeteringRects(action.aePoints, maxAe == null ? 0 : maxAe.intValue(), aspectRatio, cropRect, 2);
                Integer maxAwb = focusMetering.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                List awbRects = focusMetering.toMeteringRects(action.awbPoints, maxAwb == null ? 0 : maxAwb.intValue(), aspectRatio, cropRect, 4);
                // The run fails only when all three lists are empty. For example, AE points alone
                // are accepted on a camera that reports no AF regions.
                if (afRects.isEmpty() && aeRects.isEmpty() && awbRects.isEmpty()) {
                    completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                Camera2Control control = focusMetering.control;
                FocusResultListener listener = focusMetering.sessionListener;
                // Removes any previous run's result listener from the control's listener set
                // before that run's completer is failed.
                control.listeners.set.remove(listener);
                FutureCompleter previousCompleter = focusMetering.runningCompleter;
                // An earlier run that has not finished is failed with OperationCancelledException
                // rather than left pending, and the slot is cleared.
                if (previousCompleter != null) {
                    previousCompleter.setException(new OperationCancelledException("Cancelled by another startFocusAndMetering()"));
                    focusMetering.runningCompleter = null;
                }
                focusMetering.control.listeners.set.remove(null);
                Future autoCancel = focusMetering.autoCancelFuture;
                if (autoCancel != null) {
                    autoCancel.cancel(true);
                    focusMetering.autoCancelFuture = null;
                }
                // The new completer becomes the running one before any session update or capture
                // request is submitted.
                focusMetering.runningCompleter = completer;
                MeteringRectangle[] emptyArray = FocusMetering.EMPTY_RECTANGLES;
                // toArray with the shared zero-length array returns that same shared array when a
                // list is empty, and a new array of the list's size otherwise.
                MeteringRectangle[] afArray = (MeteringRectangle[]) afRects.toArray(emptyArray);
                MeteringRectangle[] aeArray = (MeteringRectangle[]) aeRects.toArray(emptyArray);
                MeteringRectangle[] awbArray = (MeteringRectangle[]) awbRects.toArray(emptyArray);
                HandlerScheduler executor = focusMetering.scheduler;
                Camera2Control control2 = focusMetering.control;
                FocusResultListener listener2 = focusMetering.sessionListener;
                control2.listeners.set.remove(listener2);
                Future autoCancel2 = focusMetering.autoCancelFuture;
                if (autoCancel2 != null) {
                    autoCancel2.cancel(true);
                    focusMetering.autoCancelFuture = null;
                }
                // Cancels the previous run's timeout future and clears the field before a new one
                // is scheduled below.
                Future timeout = focusMetering.timeoutFuture;
                if (timeout != null) {
                    timeout.cancel(true);
                    focusMetering.timeoutFuture = null;
                }
                // All three region arrays are stored before the session update is submitted on
                // either path below.
                focusMetering.afRegions = afArray;
                focusMetering.aeRegions = aeArray;
                focusMetering.awbRegions = awbArray;
                long sessionUpdateId;
                // With AF regions, AF is marked as requested and not yet complete, and the session
                // update is submitted. If the camera is still active, one capture request follows
                // carrying an AF trigger start and a required AE mode. Without AF regions, focus
                // counts as completed at once.
                if (afArray.length > 0) {
                    focusMetering.afRequested = true;
                    focusMetering.focusCompleted = false;
                    // The id returned here is passed to the new result listener created below.
                    sessionUpdateId = control2.submitSessionUpdate();
                    if (focusMetering.active) {
                        CaptureConfigBuilder builder = new CaptureConfigBuilder();
                        builder.templateType = focusMetering.template;
                        builder.useRepeatingSurface = true;
                        OptionsBundle options = OptionsBundle.create();
                        options.put(Camera2Config.keyFor(CaptureRequest.CONTROL_AF_TRIGGER), CaptureRequest.CONTROL_AF_TRIGGER_START);
                        // The AE mode is whatever supportedAeMode returns for CONTROL_AE_MODE_ON
                        // on these characteristics. It is stored with HIGH_PRIORITY_REQUIRED.
                        Integer aeMode = Camera2Control.supportedAeMode(focusMetering.control.characteristics, CaptureRequest.CONTROL_AE_MODE_ON);
                        options.putWithPriority(Camera2Config.keyFor(CaptureRequest.CONTROL_AE_MODE), OptionPriority.HIGH_PRIORITY_REQUIRED, aeMode);
                        builder.setOptions(new Camera2Config(14, FrozenOptions.copyOf(options)));
                        builder.addCallback(new NoopCaptureCallback());
                        control2.submitCaptureRequests(Collections.singletonList(builder.build()));
                    }
                } else {
                    focusMetering.afRequested = false;
                    focusMetering.focusCompleted = true;
                    sessionUpdateId = control2.submitSessionUpdate();
                }
                // Both paths reset the AF state to inactive before the new listener is installed.
                focusMetering.afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
                // afAuto is true only when the control reports CONTROL_AF_MODE_AUTO as its
                // supported mode for an AUTO request.
                boolean afAuto = control2.supportedAfMode(CaptureRequest.CONTROL_AF_MODE_AUTO) == CaptureRequest.CONTROL_AF_MODE_AUTO;
                FocusResultListener newListener = new FocusResultListener(focusMetering, afAuto, sessionUpdateId);
                focusMetering.sessionListener = newListener;
                control2.addListener(newListener);
                // The sequence id goes up by one per run, and both timer tasks carry it. For
                // example, a run that follows id 4 schedules both tasks with id 5.
                long sequenceId = focusMetering.sequenceId + 1;
                focusMetering.sequenceId = sequenceId;
                // The 5000 ms timeout is always scheduled. Auto-cancel is scheduled only for a
                // positive auto-cancel delay, so 0 or a negative value disables it.
                focusMetering.timeoutFuture = executor.schedule(new FocusTimeoutTask(focusMetering, sequenceId, 0), 5000L, TimeUnit.MILLISECONDS);
                long autoCancelDuration = action.autoCancelMillis;
                if (autoCancelDuration > 0) {
                    // For example, an autoCancelMillis of 3000 schedules the second task three
                    // seconds after the start, before the 5000 ms timeout.
                    focusMetering.autoCancelFuture = executor.schedule(new FocusTimeoutTask(focusMetering, sequenceId, 1), autoCancelDuration, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            case 11:
                // Passes onSurfacePrepared unchanged to the wrapped target, on whichever thread
                // runs this task.
                StateCallbackForwarder stateForwarder = (StateCallbackForwarder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                Surface surface = (Surface) third;
                stateForwarder.target.onSurfacePrepared(session, surface);
                return;
            case 12:
                // Builds an emoji font config from the loader task's context and starts loading
                // its metadata with the given pool. If no config is available or any step throws,
                // the load callback is told of the failure and the pool is shut down.
                FontLoaderTask loaderTask = (FontLoaderTask) first;
                LoadCallback loadCallback = (LoadCallback) second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
                try {
                    EmojiConfig config = FontConfigs.create(loaderTask.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } else {
                        FontMetadataLoader metadataLoader = config.loader;
                        // The executor is assigned under the metadata loader's lock and before
                        // load is called.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = threadPoolExecutor;
                        }
                        config.loader.load(new LoaderCallback(loadCallback, threadPoolExecutor));
                        return;
                    }
                } catch (Throwable loadError) {
                    loadCallback.onFailed(loadError);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 13:
                // Logs that a capture listener is done and removes its handle from the monitor's
                // listeners. The forwarder appears only in the log message.
                RequestMonitor monitor = (RequestMonitor) first;
                CaptureCallbackForwarder captureListener = (CaptureCallbackForwarder) second;
                RequestHandle handle = (RequestHandle) third;
                // getClass dereferences the monitor, so a null monitor fails here before anything
                // is logged.
                monitor.getClass();
                Log.d("RequestMonitor", "RequestListener " + captureListener + " done " + monitor);
                monitor.listeners.remove(handle);
                return;
            // Any other kind passes the intent to the handler. The finally block sets the task
            // source's result to null whether handle returns or throws, and a thrown exception
            // still propagates after that.
            default:
                IntentHandler intentHandler = (IntentHandler) first;
                Intent intent = (Intent) second;
                TaskSource taskSource = (TaskSource) third;
                try {
                    intentHandler.handle(intent);
                    return;
                } finally {
                    taskSource.setResult(null);
                }
        }
    }
}
