/*
 * Bundles a deferred action with up to four untyped arguments as a Runnable, and run switches on
 * kind to cast each argument to the type that branch needs. Kinds 0 to 3 forward web view client
 * events over a message channel once the wrapper is confirmed as registered. Kinds 4 to 6 relay
 * capture completed, progressed and failed events to a forwarder's target. Any other kind
 * initializes a Firebase app from the given options and completes a task source with the
 * initialize response or the failure. Arguments must match the kind, or run fails with a
 * ClassCastException.
 */
package pigeon;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import camera2.CaptureCallbackForwarder;
import channels.BasicChannel;
import checks.Args;
import collections.Lists;
import common.Require;
import firebase.App;
import firebase.AppOptions;
import firebasecore.CorePlugin;
import firebasecore.InitializeResponse;
import firebasecore.InitializeTask;
import firebasecore.PigeonOptions;
import replies.ReplyAdapter;
import result.Failure;
import tasks.TaskSource;
import tasks.Tasks;

/** Runnable that performs one of several deferred actions, selected by {@code kind}, on up to four arguments. */
public final class ResponseTask implements Runnable {

    /**
     * Chooses the branch. Any value outside 0 to 6 runs the app-initialization branch.
     */
    public final int kind;
    public final Object argA;
    public final Object argB;
    public final Object argC;
    public final Object argD;

    /**
     * kind comes last, after the four arguments.
     */
    public ResponseTask(Object argA, Object argB, Object argC, Object argD, int kind) {
        this.kind = kind;
        this.argA = argA;
        this.argB = argB;
        this.argC = argC;
        this.argD = argD;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object fourth = this.argD;
        Object third = this.argC;
        Object second = this.argB;
        Object first = this.argA;
        switch (i) {
            // Forwards a form resubmission along with both messages. getClass fails first on a
            // null holder, then the view and both messages are checked for null, and only after
            // that is the wrapper's registration checked.
            case 0:
                WebViewClientWrapper webViewClientWrapper = (WebViewClientWrapper) first;
                WebView webViewArg = (WebView) second;
                Message dontResendArg = (Message) third;
                Message resendArg = (Message) fourth;
                RegistrarHolder registrarHolder = webViewClientWrapper.holder;
                ReplyCallback reply = new ReplyCallback(2);
                registrarHolder.getClass();
                Args.notNull(webViewArg, "viewArg");
                Args.notNull(dontResendArg, "dontResendArg");
                Args.notNull(resendArg, "resendArg");
                PigeonRegistrar pigeonRegistrar = registrarHolder.registrar;
                if (!pigeonRegistrar.instanceManager.containsInstance(webViewClientWrapper)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    // Arguments are sent in the order wrapper, view, dontResend, resend, and the
                    // reply goes through ReplyForwarder variant 3.
                    new BasicChannel(pigeonRegistrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", pigeonRegistrar.getCodec(), null).send(Lists.of(webViewClientWrapper, webViewArg, dontResendArg, resendArg), new ReplyForwarder(3, reply));
                    return;
                }
            // Same flow for an SSL error, with the handler and the error as the last two arguments
            // and ReplyForwarder variant 4.
            case 1:
                WebViewClientWrapper webViewClientWrapper2 = (WebViewClientWrapper) first;
                WebView viewArg = (WebView) second;
                SslErrorHandler handlerArg = (SslErrorHandler) third;
                SslError errorArg = (SslError) fourth;
                RegistrarHolder registrarHolder2 = webViewClientWrapper2.holder;
                ReplyCallback reply2 = new ReplyCallback(2);
                registrarHolder2.getClass();
                Args.notNull(viewArg, "viewArg");
                Args.notNull(handlerArg, "handlerArg");
                Args.notNull(errorArg, "errorArg");
                PigeonRegistrar pigeonRegistrar2 = registrarHolder2.registrar;
                if (!pigeonRegistrar2.instanceManager.containsInstance(webViewClientWrapper2)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new BasicChannel(pigeonRegistrar2.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", pigeonRegistrar2.getCodec(), null).send(Lists.of(webViewClientWrapper2, viewArg, handlerArg, errorArg), new ReplyForwarder(4, reply2));
                    return;
                }
            // Same flow for a request error, replying through ReplyForwarder variant 0.
            case 2:
                WebViewClientWrapper webViewClientWrapper3 = (WebViewClientWrapper) first;
                WebView webViewArg2 = (WebView) second;
                WebResourceRequest requestArg = (WebResourceRequest) third;
                WebResourceError errorArg2 = (WebResourceError) fourth;
                RegistrarHolder registrarHolder3 = webViewClientWrapper3.holder;
                ReplyCallback reply3 = new ReplyCallback(2);
                registrarHolder3.getClass();
                Args.notNull(webViewArg2, "webViewArg");
                Args.notNull(requestArg, "requestArg");
                Args.notNull(errorArg2, "errorArg");
                PigeonRegistrar pigeonRegistrar3 = registrarHolder3.registrar;
                if (!pigeonRegistrar3.instanceManager.containsInstance(webViewClientWrapper3)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new BasicChannel(pigeonRegistrar3.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", pigeonRegistrar3.getCodec(), null).send(Lists.of(webViewClientWrapper3, webViewArg2, requestArg, errorArg2), new ReplyForwarder(0, reply3));
                    return;
                }
            // Same flow for an HTTP error, but unlike kinds 0 to 2 the reply goes through
            // ReplyAdapter variant 23.
            case 3:
                WebViewClientWrapper webViewClientWrapper4 = (WebViewClientWrapper) first;
                WebView webViewArg3 = (WebView) second;
                WebResourceRequest requestArg2 = (WebResourceRequest) third;
                WebResourceResponse responseArg = (WebResourceResponse) fourth;
                RegistrarHolder registrarHolder4 = webViewClientWrapper4.holder;
                ReplyCallback reply4 = new ReplyCallback(2);
                registrarHolder4.getClass();
                Args.notNull(webViewArg3, "webViewArg");
                Args.notNull(requestArg2, "requestArg");
                Args.notNull(responseArg, "responseArg");
                PigeonRegistrar pigeonRegistrar4 = registrarHolder4.registrar;
                if (!pigeonRegistrar4.instanceManager.containsInstance(webViewClientWrapper4)) {
                    Failure.report("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new BasicChannel(pigeonRegistrar4.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", pigeonRegistrar4.getCodec(), null).send(Lists.of(webViewClientWrapper4, webViewArg3, requestArg2, responseArg), new ReplyAdapter(23, reply4));
                    return;
                }
            // Kinds 4 to 6 each relay one capture event unchanged to the forwarder's target, on
            // the thread running this task.
            case 4:
                CaptureCallbackForwarder listener = (CaptureCallbackForwarder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                TotalCaptureResult result = (TotalCaptureResult) fourth;
                listener.target.onCaptureCompleted(session, request, result);
                return;
            case 5:
                CaptureCallbackForwarder listener2 = (CaptureCallbackForwarder) first;
                CameraCaptureSession session2 = (CameraCaptureSession) second;
                CaptureRequest request2 = (CaptureRequest) third;
                CaptureResult result2 = (CaptureResult) fourth;
                listener2.target.onCaptureProgressed(session2, request2, result2);
                return;
            case 6:
                CaptureCallbackForwarder listener3 = (CaptureCallbackForwarder) first;
                CameraCaptureSession session3 = (CameraCaptureSession) second;
                CaptureRequest request3 = (CaptureRequest) third;
                CaptureFailure failure = (CaptureFailure) fourth;
                listener3.target.onCaptureFailed(session3, request3, failure);
                return;
            // Validates the options, records any auth domain under the app name and initializes
            // the app. It then waits on an initialize task run in the shared cached pool and
            // completes taskSource with that response. Every exception thrown inside the try goes
            // to taskSource.
            default:
                CorePlugin plugin = (CorePlugin) first;
                PigeonOptions options = (PigeonOptions) second;
                String appName = (String) third;
                TaskSource taskSource = (TaskSource) fourth;
                // getClass dereferences the plugin outside the try block, so a null plugin throws
                // out of run instead of reaching taskSource.
                plugin.getClass();
                try {
                    String apiKey = options.apiKey;
                    // Both required fields are checked before AppOptions is built and before any
                    // shared state is changed.
                    Require.notEmpty(apiKey, "ApiKey must be set.");
                    String appId = options.appId;
                    Require.notEmpty(appId, "ApplicationId must be set.");
                    // The seven option values are passed by position, so their order must match
                    // the AppOptions constructor.
                    AppOptions appOptions = new AppOptions(appId, apiKey, options.databaseUrl, options.trackingId, options.messagingSenderId, options.storageBucket, options.projectId);
                    // Preparing a looper fails if this thread already has one; that is fine here.
                    try {
                        Looper.prepare();
                    } catch (Exception ignored) {
                    }
                    String authDomain = options.authDomain;
                    // The auth domain goes into the static map before initialization, so it stays
                    // recorded even if initialize or the wait below throws.
                    if (authDomain != null) {
                        CorePlugin.authDomains.put(appName, authDomain);
                    }
                    App app = App.initialize(plugin.context, appOptions, appName);
                    TaskSource initSource = new TaskSource();
                    FlutterFirebasePlugin.cachedThreadPool.execute(new InitializeTask(plugin, app, initSource));
                    // The value obtained by awaiting initSource's task, cast to
                    // InitializeResponse, becomes this task source's result. Anything thrown along
                    // the way is caught below.
                    taskSource.setResult((InitializeResponse) Tasks.await(initSource.task));
                    return;
                } catch (Exception exception) {
                    // The exception is passed to the task source rather than escaping to the
                    // executor.
                    taskSource.setException(exception);
                    return;
                }
        }
    }
}
