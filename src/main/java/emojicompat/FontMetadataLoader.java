/*
 * Reads the whole font from a content URI built from the authority alone. The work runs on an
 * executor that must be set before load is called, and the font or the error reaches the callback
 * on the executor's thread.
 */
package emojicompat;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.ThreadPoolExecutor;

import fonts.LoadCallback;

/** Reads the emoji font from a font provider on an executor. */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final String authority;
    public ThreadPoolExecutor executor;

    public FontMetadataLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /** On the executor, reads the font from the provider and hands it to the callback, or the failure. */
    public void load(LoadCallback callback) {
        ThreadPoolExecutor loadExecutor;
        synchronized (lock) {
            // Reading the executor under the lock makes a value set under the same lock visible; a
            // null executor makes the execute call below throw.
            loadExecutor = executor;
        }
        loadExecutor.execute(() -> {
            byte[] font;
            Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                font = in.readAllBytes();
            } catch (Throwable error) {
                callback.onFailed(error);
                return;
            }
            callback.onLoaded(font);
        });
    }
}
