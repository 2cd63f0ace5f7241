/*
 * Drives four host-side flows in one Robolectric run and prints what each gives back. The first is
 * a WebView client callback answered by a handler registered on the Dart side. The second is a
 * focus and metering request on one camera, ended by a reported autofocus state. The third reads
 * an emoji font from a registered provider on a one-thread executor, and the fourth starts a named
 * app whose response is read back from a task source. Each flow builds its own objects, so they
 * share only the application context.
 */
package example;

import android.content.Context;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import camera2.Camera2Control;
import camera2.FocusMetering;
import cameracore.FocusMeteringAction;
import cameracore.FocusMeteringAction.MeteringPoint;
import emoji.FontLoaderTask;
import executors.HandlerScheduler;
import firebasecore.CorePlugin;
import firebasecore.InitializeResponse;
import firebasecore.PigeonOptions;
import fonts.LoadCallback;
import futures.FutureCompleter;
import host.CameraDevice;
import host.DartSide;
import host.EmojiFontProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pigeon.CallbackTask;
import pigeon.PigeonRegistrar;
import pigeon.RegistrarHolder;
import pigeon.ResponseTask;
import pigeon.WebViewClientWrapper;
import tasks.TaskSource;

/** Plays the host for the tasks under Robolectric, with the stand-ins from stubs/, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DartSide dart = new DartSide();
        PigeonRegistrar registrar = new PigeonRegistrar(dart);
        // The handler decodes the incoming message with the registrar's codec, prints it, and
        // answers with an encoded empty list.
        dart.handlers.put("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", message -> {
            System.out.println("Dart received " + registrar.getCodec().decode(message) + " and replies []");
            return registrar.getCodec().encode(List.of());
        });
        WebViewClientWrapper client = new WebViewClientWrapper(new RegistrarHolder(registrar, 1));
        registrar.instanceManager.addInstance(client);
        new ResponseTask(client, new WebView(context), Message.obtain(), Message.obtain(), 0).run();

        CameraDevice camera = new CameraDevice();
        Camera2Control control = new Camera2Control(CameraDevice.characteristics(), camera);
        FocusMetering metering = new FocusMetering(control, new HandlerScheduler(new Handler(Looper.getMainLooper())));
        metering.active = true;
        FutureCompleter focus = new FutureCompleter();
        // One point at the preview's centre with size 0.1. toMeteringRects maps it to a rectangle
        // centred in the preview, with half-width and half-height 5% of the preview's size. On a
        // 4000 by 3000 preview that spans 1800..2200 by 1350..1650.
        List<MeteringPoint> centre = List.of(new MeteringPoint(0.5f, 0.5f, 0.1f));
        new CallbackTask(metering, focus, new FocusMeteringAction(0, centre, centre, centre), 10).run();
        // FOCUSED_LOCKED is the state that FocusResultListener counts as focused, so a listener
        // waiting on this session update completes the run with true.
        camera.report(control, camera.lastSessionUpdate(), CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        System.out.println("AF region " + metering.afRegions[0] + ", focused: " + focus.future.get());

        Files.write(EmojiFontProvider.register(context).toPath(), new byte[] {0, 1, 0, 0});
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new CallbackTask(new FontLoaderTask(context), new LoadCallback() {
            public void onLoaded(byte[] font) { System.out.println("Emoji font: " + font.length + " bytes"); }
            public void onFailed(Throwable error) { System.out.println("Emoji font failed: " + error); }
        }, executor, 12).run();
        // Waits at most five seconds for the executor to terminate, which needs a shutdown call
        // like the one LoaderCallback makes after it passes on the font or the failure.
        executor.awaitTermination(5, TimeUnit.SECONDS);

        PigeonOptions options = new PigeonOptions();
        options.apiKey = "example-key";
        options.appId = "example-app";
        TaskSource started = new TaskSource();
        new ResponseTask(new CorePlugin(context), options, "example", started, 7).run();
        InitializeResponse app = (InitializeResponse) started.task.get();
        System.out.println("Firebase app " + app.name + " started with app id " + app.options.appId);
    }
}
