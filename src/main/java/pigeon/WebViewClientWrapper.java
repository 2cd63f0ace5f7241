/*
 * WebView client that only stores the holder it is given; the tests pass it as the first argument
 * of callback tasks.
 */
package pigeon;

import android.webkit.WebViewClient;

/** A WebViewClient whose callbacks are forwarded to the Dart side through the registrar it holds. */
public final class WebViewClientWrapper extends WebViewClient {
    public final RegistrarHolder holder;

    public WebViewClientWrapper(RegistrarHolder holder) {
        this.holder = holder;
    }
}
