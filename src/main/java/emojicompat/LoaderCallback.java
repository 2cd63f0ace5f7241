/*
 * Passes whichever outcome arrives to the inner callback first and then shuts the executor down,
 * which refuses new work but lets running work finish. If the inner callback throws, the shutdown
 * is skipped.
 */
package emojicompat;

import java.util.concurrent.ThreadPoolExecutor;

import fonts.LoadCallback;

/** Passes the loaded font or the failure on, then shuts the load's executor down. */
public final class LoaderCallback implements LoadCallback {
    public final LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(byte[] font) {
        callback.onLoaded(font);
        executor.shutdown();
    }

    @Override
    public void onFailed(Throwable error) {
        callback.onFailed(error);
        executor.shutdown();
    }
}
